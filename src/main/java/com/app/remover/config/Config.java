package com.app.remover.config;

import android.content.Context;

import app.util.ImageUtils;

import java.io.File;

/**
 * App-wide settings kept in static fields.
 */
public class Config {
    /**
     * The most entries of the selection list: 6 unpaid, 100 once a purchase is stored.
     */
    public static int MAX_SELECT = 6;
    /**
     * Put in front of a file name before it is hashed. Its value is not part of this code.
     */
    public static String salt = "";
    /**
     * The app's image folder, set by init.
     */
    public static File imageDirectory;

    public static void init(Context context) {
        imageDirectory = ImageUtils.pictureDirectory(context);
    }
}

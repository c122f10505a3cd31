/*
 * Builds a 32-pixel tile, white with light grey squares at its top-left and bottom-right, and
 * repeats it on both axes. The drawable therefore fills any bounds with a checkerboard of 16-pixel
 * squares. Each call makes a new bitmap and drawable.
 */
package ui.background.pattern;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The see-through pattern shown behind cut-outs: grey and white squares.
 */
public class BackgroundDrawables {
    public static final int SQUARE = 16;

    public static Drawable getDrawable() {
        Bitmap tile = Bitmap.createBitmap(2 * SQUARE, 2 * SQUARE, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(tile);
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, SQUARE, SQUARE, paint);
        canvas.drawRect(SQUARE, SQUARE, 2 * SQUARE, 2 * SQUARE, paint);
        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), tile);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }
}

/*
 * Static helpers used across the app: a paid flag in the "bgremover" preferences, the app's image
 * folder, bitmap saving and copying, decoding with EXIF rotation, downscaling, turning a Uri into
 * a path, recursive folder clearing and a multipart upload that returns the server's image. save,
 * copyCacheToPictures, loadRotatedBitmap, getRealPathFromUri and uploadImage print their errors
 * instead of throwing. Callers learn of a failure only from a null bitmap, an empty path or a
 * missing or empty file. The upload's scheme and host can be redirected through the removal.server
 * system property.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import com.app.remover.config.Config;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's file and image helpers.
 */
public class ImageUtils {
    /**
     * isPaid and setPaid use this preferences name, and the tests read the "term" key under the
     * same name.
     */
    public static final String PREFS_NAME = "bgremover";
    /**
     * The system property that points the removal server's scheme and host elsewhere, e.g.
     * "http://127.0.0.1:8080". Without it the URL a caller passes is used as written.
     */
    public static final String SERVER_SETTING = "removal.server";

    /**
     * The preferences "bgremover" and their editor, set by TermsActivity. The paid flag is
     * stored in the same preferences.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static boolean isPaid(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("paid", false);
    }

    public static void setPaid(Context context, boolean paid) {
        // commit blocks the calling thread until the value is written to disk.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("paid", paid).commit();
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates the result. At density 2.625, 10 dp is
        // 26.25 and becomes 26 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The app's image folder: its external files' DCIM. Config.init sets it.
     */
    public static File getImageDirectory() {
        // Null until Config.init has run.
        return Config.imageDirectory;
    }

    /**
     * The app's image folder for the given context: its external files' DCIM, made if missing.
     */
    public static File pictureDirectory(Context context) {
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // repeated calls do no harm.
        directory.mkdirs();
        return directory;
    }

    public static File saveToPictures(Context context, Bitmap bitmap, String name) {
        return save(bitmap, new File(pictureDirectory(context), name), Bitmap.CompressFormat.PNG);
    }

    public static File saveToCachePng(Context context, Bitmap bitmap, String name) {
        return save(bitmap, new File(context.getCacheDir(), name), Bitmap.CompressFormat.PNG);
    }

    public static File save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so it ignores the quality of 100. The file is returned even when
            // opening or compressing failed, so it may be missing, empty or partly written. An
            // existing file of the same name is overwritten.
            bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void copyCacheToPictures(Context context, String name) {
        // try-with-resources closes both streams even when copy throws. A file of the same name in
        // the picture folder is overwritten.
        try (InputStream in = new FileInputStream(new File(context.getCacheDir(), name));
             OutputStream out = new FileOutputStream(new File(pictureDirectory(context), name))) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads 8 KB at a time until end of stream and writes only the count that each read
        // returned. Closing both streams is left to the caller.
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Decodes the file and turns it upright as its EXIF orientation says.
     */
    public static Bitmap loadRotatedBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A photo tagged ROTATE_90 is turned 90 degrees clockwise, which swaps its width and
        // height. The mirrored orientations fall through to 0 and are returned as decoded.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With the matrix, createBitmap returns a new rotated bitmap, and filter true smooths the
        // resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales the bitmap down so that its longest side is at most maxSize; a smaller one is kept.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        // Example: 4000x3000 with maxSize 1000 gives a ratio of 0.25 and a 1000x750 result. An
        // 800x600 bitmap is returned unchanged, as the same object.
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSize) {
            return bitmap;
        }
        float ratio = (float) maxSize / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }

    /**
     * The file path of a file or content Uri, "" when it has none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // A file Uri carries its path directly. Any other Uri is looked up in the content
        // resolver's MediaStore DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // moveToFirst is false for an empty result, and a null column value also falls through
            // to "".
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void clearDirectory(File directory) {
        File[] files = directory.listFiles();
        // listFiles returns null when the argument is not a folder or can't be read, and then
        // nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A folder's children are cleared first, because File.delete fails on a non-empty
                // folder. The folder passed in is emptied but kept.
                clearDirectory(file);
            }
            file.delete();
        }
    }

    /**
     * Posts the params and the file at path as multipart/form-data and decodes the image that the
     * server answers with: the cut-out. Null when the upload or the decode fails.
     */
    public static Bitmap uploadImage(String url, HashMap<String, String> params, String path, String fieldName, String mimeType) {
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && !server.isEmpty()) {
            Uri given = Uri.parse(url);
            url = server + given.getEncodedPath();
        }
        // The timestamp gives each request its own boundary string.
        String boundary = "----bgremover" + System.currentTimeMillis();
        File file = new File(path);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // writeBytes keeps only the low eight bits of each char, so parameter names,
                    // the field name and the file name arrive intact only as ASCII. Values are
                    // encoded as UTF-8.
                    out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n");
                    out.write(param.getValue().getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n");
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                // The CRLF ends the file's bytes, and the trailing "--" marks the last part.
                out.writeBytes("\r\n--" + boundary + "--\r\n");
            }
            // Any status other than 200 returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream yields null when the response is not a decodable image.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Robolectric tests for the background change screen. Each test starts it on a 200x200 transparent
 * PNG with a red 80x80 centre, sets a colour or a picture as the background, and presses Done. The
 * helpers check the editor's source bitmap and the composite written on Done, which must keep the
 * red centre and show the background at (5,5). The type extra decides where the composite lands:
 * with 333 it is the DCIM folder, with 111 the cache.
 */
package com.dorrito.batchbackgroundremover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;

import androidx.appcompat.app.AlertDialog;


import app.model.ImageModel;
import com.dorrito.batchbackgroundremover.Activites.ChangeBackgroundActivity;
import com.imagepicker.lib.ImagePickerFragment;

import java.io.*;
import java.lang.invoke.*;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeBackgroundActivityTest {

    // A PNG filled with color; cutOut adds an opaque red 80x80 square in the middle.
    private static File png(File dir, String name, int w, int h, int color, boolean cutOut) throws Exception {
        // With w = h = 200 the square spans 60..139 on both axes, so the centre (100,100) is red
        // and (5,5) keeps the fill colour.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        if (cutOut) for (int x = w / 2 - 40; x < w / 2 + 40; x++)
            for (int y = h / 2 - 40; y < h / 2 + 40; y++) b.setPixel(x, y, Color.RED);
        File f = new File(dir, name);
        // PNG is lossless and ignores the quality value, so every pixel reads back exactly as set.
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }

    private static ChangeBackgroundActivity start(int type) throws Exception {
        // A transparent fill leaves only the red square opaque; result.png in the model is the
        // name the output is checked under.
        File cut = png(RuntimeEnvironment.getApplication().getCacheDir(), "cutout.png", 200, 200, Color.TRANSPARENT, true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChangeBackgroundActivity.class)
                .putExtra("imageModel", new ImageModel(cut.getPath(), "result.png")).putExtra("type", type);
        ChangeBackgroundActivity a = Robolectric.buildActivity(ChangeBackgroundActivity.class, i).setup().get();
        // Lets work posted during setup run before the test touches any view.
        idle(100);
        return a;
    }

    private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * type, or null if none is.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    // The editor's background: its size and corner colour.
    private static void assertSource(ChangeBackgroundActivity a, int w, int h, int color) {
        // The source must hold a BitmapDrawable, or this cast throws.
        Bitmap bg = ((BitmapDrawable) a.photoEditorView.getSource().getDrawable()).getBitmap();
        assertEquals(w + "x" + h, bg.getWidth() + "x" + bg.getHeight());
        assertEquals(color, bg.getPixel(5, 5));
    }

    // Clicks Done: the saved composite has the cut-out's red square at its centre on background.
    private static void done(ChangeBackgroundActivity a, File saved, int background) {
        a.doneBtn.performClick();
        // Polls for up to 50 steps of 100 ms looper time until the file appears; if it never does,
        // the next assertion fails.
        for (int i = 0; i < 50 && !saved.exists(); i++) idle(100);
        assertTrue(saved.exists());
        assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.RED, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
        // (5,5) lies outside the red square, so it shows the background alone.
        assertEquals(background, out.getPixel(5, 5));
    }

    @Test
    public void colourBackgroundIsSavedToImageFolder() throws Exception {
        ChangeBackgroundActivity a = start(333);
        a.colorBtn.performClick();
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        c.g.a.c_2 picker = (c.g.a.c_2) find(dialog.getWindow().getDecorView(), c.g.a.c_2.class);
        long t = SystemClock.uptimeMillis();
        // The touch point comes from the view's current size. Only the colour read back is used,
        // and it is only required to differ from white.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                picker.getWidth() / 2f, picker.getHeight() - 1, 0));
        int chosen = picker.getSelectedColor();
        assertNotEquals(Color.WHITE, chosen);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The source keeps the cutout's 200x200 size and takes the chosen colour.
        assertSource(a, 200, 200, chosen);
        done(a, new File(a.getExternalFilesDir(Environment.DIRECTORY_DCIM), "result.png"), chosen);
    }

    @Test
    public void doneWithoutBackgroundAsksForOne() throws Exception {
        ChangeBackgroundActivity a = start(111);
        a.doneBtn.performClick();
        // A full second of looper time, so a save started by mistake would have had time to show
        // up before its absence is checked.
        idle(1000);
        assertEquals(a.getString(R.string.please_select_background), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(new File(a.getCacheDir(), "result.png").exists());
    }

    @Test
    public void pickedPictureBecomesBackgroundAndIsSavedToCache() throws Exception {
        ChangeBackgroundActivity a = start(111);
        a.imageBtn.performClick();
        idle(100);
        // Found by its tag; it must be attached and set to single selection, and the default of
        // true makes a missing argument fail.
        ImagePickerFragment picker = (ImagePickerFragment) a.getSupportFragmentManager().findFragmentByTag("picker");
        assertTrue(picker.isAdded());
        assertFalse(picker.requireArguments().getBoolean("isMultiSelect", true));

        File picture = png(a.getFilesDir(), "bg.png", 120, 90, Color.BLUE, false);
        // Calls the picker's callback directly with a file Uri and null as the second argument,
        // without going through the picker's UI.
        a.onImageSelected(Uri.fromFile(picture), null);
        // The background takes the picture's own 120x90 size, not the cutout's 200x200.
        assertSource(a, 120, 90, Color.BLUE);
        done(a, new File(a.getCacheDir(), "result.png"), Color.BLUE);
    }
}

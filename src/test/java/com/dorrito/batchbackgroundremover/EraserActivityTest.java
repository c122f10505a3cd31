/*
 * Robolectric tests for the manual eraser. Each test draws a test picture, starts the activity on
 * it, and drives strokes, taps and buttons. Results are read from the eraser view's mask alpha,
 * where 0 means erased and 255 kept, and from its original bitmap, both in scaled image
 * coordinates. History is checked as an index plus the enabled state of undo and redo. A file that
 * cannot be decoded must end in an error toast.
 */
package com.dorrito.batchbackgroundremover;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.model.ImageModel;
import com.dorrito.batchbackgroundremover.ManualRemover.EraserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The manual eraser. Points are in the scaled image (viewWidth × viewHeight). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    /**
     * OFF is 15 below white in each colour channel (0xFF - 0xF0), the gap the magic removal test
     * sets its tolerance against.
     */
    private static final int WHITE = Color.WHITE, OFF = 0xFFF0F0F0, RED = Color.RED;
    private EraserActivity a;

    // 200 × 100: white, an off-white band at x >= 160, a red rectangle holding a white island
    private void start(int type) throws IOException {
        // Layout: white at 200x100; an off-white band at x 160..199; a red rectangle at x 60..139,
        // y 25..74; a white island at x 90..109, y 45..54, white but walled off from the outer
        // white by red.
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(WHITE);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(OFF);
        c.drawRect(160, 0, 200, 100, p);
        p.setColor(RED);
        c.drawRect(60, 25, 140, 75, p);
        p.setColor(WHITE);
        c.drawRect(90, 45, 110, 55, p);
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class)
                .putExtra("imageModel", new ImageModel(in.getPath(), "out.png")).putExtra("type", type);
        // setup runs create, start and resume, so the view sizes and the eraser view exist once
        // this returns.
        a = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
    }

    private void touch(int action, float x, float y) {
        // Treats the image as centred on screen by adding half the spare width and height; e.g. a
        // 480-wide screen and a 400-wide image add 40 to x.
        MotionEvent e = MotionEvent.obtain(0, 0, action,
                x + (a.screenWidth - a.viewWidth) / 2f, y + (a.screenHeight - a.viewHeight) / 2f, 0);
        a.eraserView.dispatchTouchEvent(e);
        // Returned to the event pool once dispatched.
        e.recycle();
    }

    private void tap(float x, float y) {
        touch(ACTION_DOWN, x, y);
        touch(ACTION_UP, x, y);
    }

    // scaled image coordinates from fractions of its size
    private int mask(double fx, double fy) {
        // Fractions keep the checks valid whatever size the image was scaled to; e.g. (0.5, 0.3)
        // in a 400x200 view reads pixel (200, 60).
        return Color.alpha(a.eraserView.maskBitmap.getPixel((int) (fx * a.viewWidth), (int) (fy * a.viewHeight)));
    }

    private int original(double fx, double fy) {
        return a.eraserView.originalBitmap.getPixel((int) (fx * a.viewWidth), (int) (fy * a.viewHeight));
    }

    private void assertHistory(int index, boolean undo, boolean redo) {
        assertEquals(index, a.eraserView.historyIndex);
        assertEquals(undo, a.undoButton.isEnabled());
        assertEquals(redo, a.redoButton.isEnabled());
    }

    @Test
    public void eraseStrokeClearsItsPathAndUndoRedoToggleIt() throws IOException {
        start(333);
        a.brushSize1Button.performClick(); // 40 px wide
        // The stroke runs across at 30% of the height, from 20 px in on the left to 20 px in on
        // the right.
        float y = a.viewHeight * 0.3f;
        touch(ACTION_DOWN, 20, y);
        touch(ACTION_MOVE, a.viewWidth / 2f, y);
        touch(ACTION_UP, a.viewWidth - 20, y);
        // The offsets become fractions so that mask() can add them to 0.3; e.g. with viewHeight
        // 200, dy is 0.065 and reads row 73.
        float dy = 13f / a.viewHeight, far = 28f / a.viewHeight; // inside / outside the 20 px radius
        for (double fx : new double[]{0.1, 0.5, 0.9}) {
            assertEquals(0, mask(fx, 0.3));
            assertEquals(0, mask(fx, 0.3 + dy));
            assertEquals(255, mask(fx, 0.3 + far));
        }
        assertEquals(255, mask(0.5, 0.9));
        // One stroke is one history entry: index 1, undo on, redo off.
        assertHistory(1, true, false);

        a.undoButton.performClick();
        // Undo brings the mask back to full and the index to 0, where only redo is available.
        assertEquals(255, mask(0.5, 0.3));
        assertHistory(0, false, true);

        a.redoButton.performClick();
        assertEquals(0, mask(0.5, 0.3));
        assertHistory(1, true, false);
    }

    @Test
    public void magicRemoveClearsJoinedBackgroundWithinThreshold() throws IOException {
        start(333);
        a.magicButton.performClick();
        tap(5, 5);
        // Only white joined to the tapped point is cleared, so the off-white band, the red and the
        // walled-in island all stay.
        assertEquals(0, mask(0.05, 0.9));     // white background
        assertEquals(255, mask(0.9, 0.9));    // off-white band: threshold 0
        assertEquals(255, mask(0.4, 0.4));    // red
        assertEquals(255, mask(0.5, 0.5));    // white island inside the red
        assertHistory(1, true, false);

        a.magicSeekBar.setProgress(10);       // tolerance 25 > 15
        // The raised tolerance now reaches the band, but red is still too far off and the island
        // is still not joined to the tapped white.
        tap(5, 5);
        assertEquals(0, mask(0.9, 0.9));
        assertEquals(255, mask(0.4, 0.4));
        assertEquals(255, mask(0.5, 0.5));
    }

    @Test
    public void mirrorFlipsOriginalAndMaskAndUndoRedoFollow() throws IOException {
        start(333);
        // A tap with the default brush erases around (0.1, 0.2).
        tap(a.viewWidth * 0.1f, a.viewHeight * 0.2f);
        a.mirrorButton.performClick();
        // Mirroring flips both the mask and the original left to right: the erased spot moves to
        // 0.9, and the band that was on the right now reads at 0.1.
        assertEquals(255, mask(0.1, 0.2));
        assertEquals(0, mask(0.9, 0.2));
        assertEquals(OFF, original(0.1, 0.9));
        assertEquals(WHITE, original(0.9, 0.9));
        // The tap and the mirror make two entries.
        assertHistory(2, true, false);

        a.undoButton.performClick();
        // Undo reverses only the mirror, putting the erased spot back at 0.1 and the band back on
        // the right.
        assertEquals(0, mask(0.1, 0.2));
        assertEquals(255, mask(0.9, 0.2));
        assertEquals(WHITE, original(0.1, 0.9));
        assertEquals(OFF, original(0.9, 0.9));

        // Redo applies the mirror again.
        a.redoButton.performClick();
        assertEquals(0, mask(0.9, 0.2));
        assertEquals(OFF, original(0.1, 0.9));
    }

    @Test
    public void nextSavesOriginalThroughMaskToCacheAndFinishes() throws IOException {
        start(222);
        tap(a.viewWidth * 0.1f, a.viewHeight * 0.2f);
        a.nextButton.performClick();
        // With type 222, Next writes out.png to the cache, which is where it is read from here.
        Bitmap saved = BitmapFactory.decodeFile(new File(a.getCacheDir(), "out.png").getPath());
        int w = saved.getWidth(), h = saved.getHeight();
        // Read at fractions of the saved size: the tapped top-left area is transparent, while
        // white, off-white and red elsewhere keep their original colours.
        assertEquals(0, Color.alpha(saved.getPixel(w / 10, h / 5)));
        assertEquals(WHITE, saved.getPixel(w / 2, h * 9 / 10));
        assertEquals(OFF, saved.getPixel(w * 9 / 10, h * 9 / 10));
        assertEquals(RED, saved.getPixel(w * 4 / 10, h * 4 / 10));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fileThatIsNoImageShowsAToast() throws IOException {
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            // Text bytes under a .png name, so decoding fails.
            out.write("not an image".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class)
                .putExtra("imageModel", new ImageModel(in.getPath(), "out.png"));
        a = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        // No type extra here; the toast is expected to be shown during setup itself.
        assertEquals(a.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}

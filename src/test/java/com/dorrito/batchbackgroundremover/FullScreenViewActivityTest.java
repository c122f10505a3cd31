/*
 * Robolectric tests for the full-screen viewer, opened on a one-item list and driven through the
 * holder at position 0. The fixtures are red PNGs: an original img_1.png in the cache and a
 * cut-out auto_img_1.png with a clear left half, in the cache or DCIM folder. leftAlpha at (5,10)
 * tells which of the two a file or shown bitmap is. The tests cover compare, undo and redo,
 * rotate, save and share, the editors, crop, removal against a local server, and pinch and drag.
 * The type extra and the file's folder decide where edits are written.
 */
package com.dorrito.batchbackgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorrito.batchbackgroundremover.Activites.ChangeBackgroundActivity;
import com.dorrito.batchbackgroundremover.Activites.FullScreenViewActivity;
import com.dorrito.batchbackgroundremover.ManualRemover.EraserActivity;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import app.gallery.BackgroundRemoveAdapter.RemoveItemHolder;
import app.model.ImageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
// NATIVE's decodeFile needs --add-opens java.base/java.io (not in build/app/pom.xml); LEGACY keeps pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenViewActivityTest {
    private FullScreenViewActivity activity;
    private File cache, dcim;

    @Before
    public void dirs() {
        MainActivityTest.forgetFileProviderRoots();
        cache = RuntimeEnvironment.getApplication().getCacheDir();
        // The DCIM folder under the app's external files, where saved results are looked for.
        dcim = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM);
    }

    /** Original img_1.png (40x20 opaque) and result auto_img_1.png (left half transparent) in dir. */
    private File result(File dir) throws Exception {
        // The bitmap is 40x20 red and is saved first as the original. Then x 0..19 is cleared and
        // the same bitmap is saved as the result. So (5,10) is opaque in the original and
        // transparent in the result.
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        write(b, new File(cache, "img_1.png"));
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) b.setPixel(x, y, Color.TRANSPARENT);
        return write(b, new File(dir, "auto_img_1.png"));
    }

    private static File write(Bitmap b, File f) throws Exception {
        // mkdirs lets the write succeed even when the folder does not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private RemoveItemHolder open(File file, Integer type) {
        ArrayList<ImageModel> list = new ArrayList<>();
        list.add(new ImageModel(file.getPath(), file.getName()));
        // pos 0 opens the only item; type is left out when null so that the viewer runs with no
        // type extra.
        Intent intent = new Intent().putExtra("list", list).putExtra("pos", 0);
        if (type != null) intent.putExtra("type", type);
        activity = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        return holder();
    }

    private RemoveItemHolder holder() {
        // Lets the list bind before the holder is fetched; tests call this again after clicks
        // rather than reusing an old holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (RemoveItemHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
    }

    private static Bitmap shown(RemoveItemHolder h) {
        return ((BitmapDrawable) h.imageView.getDrawable()).getBitmap();
    }

    private static int leftAlpha(Object image) {
        // Takes either a File, decoded from disk, or a Bitmap already in memory; (5,10) sits in
        // the half the result clears.
        Bitmap b = image instanceof File ? BitmapFactory.decodeFile(((File) image).getPath()) : (Bitmap) image;
        return Color.alpha(b.getPixel(5, 10));
    }

    /**
     * Builds one event from x,y pairs, pointer i taking id i; e.g. (100, 200, 300, 200) gives two
     * pointers at (100,200) and (300,200).
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (props[i] = new MotionEvent.PointerProperties()).id = i;
            (coords[i] = new MotionEvent.PointerCoords()).x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Precision is 1 and the meta, button, device, edge, source and flag fields are 0.
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void compareUndoRedoOnRemovalResults() throws Exception {
        File file = result(cache);
        RemoveItemHolder h = open(file, null);
        // With no type extra, a result in the cache shows the compare frame and undo.
        assertEquals(View.VISIBLE, h.compareFrame.getVisibility());
        assertEquals(View.VISIBLE, h.undoButton.getVisibility());
        assertEquals(0, leftAlpha(shown(h)));

        // Holding compare shows the original with an opaque left half; releasing it brings the
        // cut-out back.
        h.compareButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertEquals(255, leftAlpha(shown(h)));
        h.compareButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(0, leftAlpha(shown(h)));

        // Undo writes the original back into the file, so both the file and the view turn opaque.
        h.undoButton.performClick();
        h = holder();
        assertEquals(255, leftAlpha(file));
        assertEquals(255, leftAlpha(shown(h)));
        h.undoButton.performClick(); // already undone: must not overwrite the kept result
        h = holder();
        // Redo must still bring the cut-out back, clear on the left in both the file and the view.
        h.redoButton.performClick();
        h = holder();
        assertEquals(0, leftAlpha(file));
        assertEquals(0, leftAlpha(shown(h)));
    }

    @Test
    public void rotateSaveAndShare() throws Exception {
        File file = result(cache);
        RemoveItemHolder h = open(file, null);
        // Rotation rewrites the file in place, turning 40x20 into 20x40, and writes nothing to
        // DCIM yet.
        h.rotateButton.performClick();
        Bitmap rotated = BitmapFactory.decodeFile(file.getPath());
        assertEquals("20x40", rotated.getWidth() + "x" + rotated.getHeight());
        assertEquals(20, shown(h).getWidth());
        assertFalse(new File(dcim, file.getName()).exists());

        // Done copies the rotated file into DCIM under the same name.
        h.doneButton.performClick();
        assertEquals(20, BitmapFactory.decodeFile(new File(dcim, file.getName()).getPath()).getWidth());

        // Share starts a chooser whose inner intent streams the file through a content Uri on the
        // app's authority, and reading that Uri back gives the rotated image 20 wide.
        h.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.dorrito.batchbackgroundremover", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(20, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void savedImagesRotateIntoImageFolder() throws Exception {
        File file = result(dcim);
        // With type 333 and the file in DCIM, rotating rewrites it there, making it 40 high, and
        // leaves no copy in the cache.
        open(file, 333).rotateButton.performClick();
        assertEquals(40, BitmapFactory.decodeFile(file.getPath()).getHeight());
        assertFalse(new File(cache, file.getName()).exists());
    }

    @Test
    public void changeBackgroundAndManualOpenEditorAndFinish() throws Exception {
        File file = result(dcim);
        // Each editor gets a fresh viewer; it must receive the file's path and type 333, and the
        // viewer must then be finishing.
        for (Class<?> editor : new Class<?>[]{ChangeBackgroundActivity.class, EraserActivity.class}) {
            RemoveItemHolder h = open(file, 333);
            (editor == EraserActivity.class ? h.manualButton : h.changeButton).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(editor.getName(), next.getComponent().getClassName());
            assertEquals(file.getPath(), ((ImageModel) next.getParcelableExtra("imageModel")).path);
            assertEquals(333, next.getIntExtra("type", 0));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void cropSavesUnderCurrentNameAndLeaves() throws Exception {
        File file = result(cache);
        // Crop starts the crop screen for a result, with the file's Uri as its data.
        open(file, null).cropButton.performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), started.intent.getData());

        // 100x100 as Robolectric's MediaStore.Images.Media.getBitmap returns a 100x100 stand-in.
        File cropped = write(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), new File(cache, "cropped.png"));
        // Delivers RESULT_OK for that request, carrying the cropped file's Uri under
        // CROP_IMAGE_EXTRA_RESULT.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new c.j.a.a.d_2(Uri.fromFile(cropped))));
        // The file takes the 100x100 crop under its own name, nothing goes to DCIM, and the viewer
        // finishes.
        assertEquals(100, BitmapFactory.decodeFile(file.getPath()).getWidth());
        assertFalse(new File(dcim, file.getName()).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeBgOnSelectionReplacesCachedImage() throws Exception {
        Bitmap shape = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shape.eraseColor(Color.WHITE);
        // 40x40 white with red at 10..29 on both axes, so (0,0) is opaque white and (20,20) red.
        for (int x = 10; x < 30; x++) for (int y = 10; y < 30; y++) shape.setPixel(x, y, Color.RED);
        File file = write(shape, new File(cache, "img_1.png"));
        HttpServer server = removal.RemovalServer.start(0);
        // The property name is written out here; finally stops the server and clears the property
        // even when an assertion fails.
        System.setProperty("removal.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            RemoveItemHolder h = open(file, 222);
            assertEquals("Remove BG", h.retryButton.getText().toString());
            // Type 222 on an image not yet processed offers Remove BG and hides compare, undo and
            // redo.
            for (View v : new View[]{h.compareFrame, h.undoButton, h.redoButton}) assertEquals(View.GONE, v.getVisibility());
            h.retryButton.performClick();
            Bitmap now = shape;
            // Polls for up to 10 s of real time, idling the looper and re-reading the file each
            // round, until (0,0) turns transparent. The first check uses the opaque in-memory
            // shape, so at least one round always runs.
            for (long end = System.currentTimeMillis() + 10_000;
                 Color.alpha(now.getPixel(0, 0)) == 255 && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                now = BitmapFactory.decodeFile(file.getPath());
            }
            assertEquals(0, Color.alpha(now.getPixel(0, 0)));
            assertEquals(Color.RED, now.getPixel(20, 20));
        } finally {
            server.stop(0);
            System.clearProperty("removal.server");
        }
    }

    @Test
    public void pinchZoomsAndDragMovesImage() throws Exception {
        View image = open(result(cache), null).imageView;
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        // Pointer index 1 goes into the action's index bits, so the POINTER_DOWN and POINTER_UP
        // below refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 100, 200, 300, 200));
        // The fingers move apart 20 px per side each step, from 200 to 400 px apart, which must
        // raise the scale above 1.
        for (int d = 20; d <= 100; d += 20) {
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - d, 200, 300 + d, 200));
        }
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 0, 200, 400, 200));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 200));
        assertTrue(image.getScaleX() > 1f);

        // A one-finger drag of 30 px to the right must then shift the view by exactly 30, within
        // 0.01.
        float before = image.getTranslationX();
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 200));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 200));
        assertEquals(before + 30, image.getTranslationX(), 0.01f);
    }
}

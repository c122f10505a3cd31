/*
 * Robolectric tests for the automatic removal screen, run against a local removal server whose
 * address goes into a system property before each test and is cleared after it. Each test saves
 * shaped PNGs to the cache and passes them in the "images" extra. It then pumps the main looper
 * until the activity's doneFlag turns on. The tests check the cut-outs, the viewer launch,
 * save-all, colour fill and the back confirmation.
 */
package com.dorrito.batchbackgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.ImageModel;
import app.util.ImageUtils;

import com.dorrito.batchbackgroundremover.Activites.AutoRemoveActivity;
import com.dorrito.batchbackgroundremover.Activites.FullScreenViewActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoRemoveActivityTest {
    HttpServer server;
    Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 is asked for and the real port is read back from the bound address on the next
        // line, so no fixed port is needed.
        server = removal.RemovalServer.start(0);
        System.setProperty(ImageUtils.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so the property never outlives this test's server.
        System.clearProperty(ImageUtils.SERVER_SETTING);
        server.stop(0);
    }

    /**
     * Moves the main looper's clock on by ms and runs every task that falls due in that window,
     * which is how posted delays fire here.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A white image with a red square in the middle, in the cache like the chosen images. */
    ImageModel shape(String name) {
        // 60x40 with the red square at x 20..39 and y 10..29, so (2,2) lies in the white border
        // and (30,20) in the square; the assertions below read exactly these two pixels.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 20; x < 40; x++) {
            for (int y = 10; y < 30; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = ImageUtils.saveToCachePng(context, bitmap, name);
        // The name given here is what the cut-outs' names are checked against: they must start
        // with auto_img_.
        return new ImageModel(file.getPath(), name);
    }

    /** Starts the removal of two images and waits until both cut-outs have arrived. */
    AutoRemoveActivity removeTwo() throws Exception {
        ArrayList<ImageModel> images = new ArrayList<>();
        images.add(shape("img_1.png"));
        images.add(shape("img_2.png"));
        AutoRemoveActivity activity = Robolectric.buildActivity(AutoRemoveActivity.class,
                new Intent(context, AutoRemoveActivity.class).putExtra("images", images)).setup().get();
        // At most 200 rounds of 100 ms looper time plus 20 ms of real sleep, so work outside the
        // main looper also gets real time to finish. If doneFlag never turns on, the loop just
        // ends and the caller's assertions fail.
        for (int i = 0; i < 200 && !activity.doneFlag; i++) {
            idle(100);
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void uploadsEveryImageAndListsTheCutOuts() throws Exception {
        AutoRemoveActivity activity = removeTwo();
        assertTrue(activity.doneFlag);
        assertEquals(2, activity.resultImages.size());
        for (ImageModel result : activity.resultImages) {
            assertTrue(result.name.startsWith("auto_img_"));
            // Transparent at (2,2) and red at (30,20): the white border is gone and the square is
            // kept.
            Bitmap cutOut = BitmapFactory.decodeFile(result.path);
            assertEquals(0, Color.alpha(cutOut.getPixel(2, 2)));
            assertEquals(Color.RED, cutOut.getPixel(30, 20));
        }
        assertEquals(View.VISIBLE, activity.nextFab.getVisibility());
        assertEquals(View.VISIBLE, activity.colorFab.getVisibility());
        // 12 s of looper time so that any delayed status change has run before the text is read.
        idle(12000);
        assertEquals(activity.getString(R.string.done), activity.statusTextView.getText().toString());

        // a tap on a cut-out opens the viewer on the results, at that one, in the default mode
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("pos", -1));
        // The default of 111 lets this pass both when the extra is 111 and when it is absent.
        assertEquals(111, viewer.getIntExtra("type", 111));
    }

    @Test
    public void saveAllCopiesTheCutOutsToTheImageFolder() throws Exception {
        AutoRemoveActivity activity = removeTwo();
        activity.nextFab.performClick();
        // After save all, each result must exist under its own name in the app's DCIM folder.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        for (ImageModel result : activity.resultImages) {
            assertTrue(new File(folder, result.name).exists());
        }
    }

    @Test
    public void colourFillDrawsEachCutOutOverThePickedColour() throws Exception {
        AutoRemoveActivity activity = removeTwo();
        activity.colorFab.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        c.g.a.c_2 wheel = MainActivityTest.find(dialog.getWindow().getDecorView(), c.g.a.c_2.class);
        // Laid out by hand at 600x600 so that the touch at (590, 300), near the right edge at mid
        // height, falls inside it.
        wheel.measure(600, 600);
        wheel.layout(0, 0, 600, 600);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 590, 300, 0));
        // The colour is read back rather than predicted, so the test holds whatever colour sits at
        // that point.
        int picked = wheel.getSelectedColor();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 600 ms of looper time for the coloured copies to be written.
        idle(600);

        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        for (ImageModel result : activity.resultImages) {
            Bitmap colored = BitmapFactory.decodeFile(new File(folder, "colored_" + result.name).getPath());
            // OR-ing in 0xFF000000 forces full alpha, since the fill is opaque where the cut-out
            // was clear; e.g. a picked 0x80FF0000 is expected as 0xFFFF0000.
            assertEquals(picked | 0xFF000000, colored.getPixel(2, 2));
            assertEquals(Color.RED, colored.getPixel(30, 20));
        }
    }

    @Test
    public void backAsksThenFinishes() throws Exception {
        // An empty list is enough here because only the back confirmation is checked, so there is
        // no upload to wait for.
        AutoRemoveActivity activity = Robolectric.buildActivity(AutoRemoveActivity.class,
                new Intent(context, AutoRemoveActivity.class).putExtra("images", new ArrayList<ImageModel>())).setup().get();
        activity.backFab.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // No keeps the screen open; the second try goes through system back and answers yes, after
        // which the activity must be finishing.
        ask.findViewById(R.id.no_btn).performClick();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}

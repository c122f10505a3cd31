/*
 * Robolectric tests for GalleryActivity's list of the PNG files in the app's external DCIM folder.
 * setUp writes two blank images there and then starts the activity and idles the main looper. row
 * and name read view holders and models back from the activity's RecyclerView adapter. One test
 * checks the listing and that a tap starts FullScreenViewActivity; the other checks that delete
 * asks first and then removes a single row and its file.
 */
package com.dorrito.batchbackgroundremover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import app.gallery.GalleryAdapter;
import app.model.ImageModel;
import com.dorrito.batchbackgroundremover.Activites.FullScreenViewActivity;
import com.dorrito.batchbackgroundremover.Activites.GalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private File dir;
    private GalleryActivity activity;

    @Before
    public void setUp() throws Exception {
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // mkdirs comes first, since FileOutputStream cannot create a file inside a folder that
        // does not exist yet.
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The files are written before the activity is set up, so any load it runs at start sees
        // both of them.
        activity = Robolectric.setupActivity(GalleryActivity.class);
        idle(100);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due in that
     * time, including delayed ones.
     */
    private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private GalleryAdapter.GalleryViewHolder row(int i) {
        // Gives null for a position that has no bound view holder.
        return (GalleryAdapter.GalleryViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(i);
    }

    private String name(int i) {
        return ((GalleryAdapter) activity.recyclerView.getAdapter()).images.get(i).name;
    }

    @Test
    public void listsImageFolderAndTapOpensFullScreen() {
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // The names are compared as sets, since the folder's listing order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("a.png", "b.png")), new HashSet<>(Arrays.asList(name(0), name(1))));
        assertNotNull(row(1).imageView.getDrawable());

        row(1).imageCard.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), next.getComponent().getClassName());
        // The viewer intent carries type 333, the tapped position 1 and the full two-item list.
        assertEquals(333, next.getIntExtra("type", 0));
        assertEquals(1, next.getIntExtra("pos", -1));
        ArrayList<ImageModel> list = next.getParcelableArrayListExtra("list");
        assertEquals(2, list.size());
        assertEquals(name(1), list.get(1).name);
    }

    @Test
    public void deleteAsksThenRemovesRowAndFile() {
        String first = name(0), second = name(1);
        row(0).deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no_btn).performClick();
        // 600 ms is past any delayed removal, so an unchanged count and file show that No deleted
        // nothing.
        idle(600);
        assertFalse(dialog.isShowing());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertTrue(new File(dir, first).exists());

        row(0).deleteButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes_btn).performClick();
        assertFalse(dialog.isShowing());
        // a second delete of the same row before it is gone takes no other row
        row(0).deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        // At 400 ms the file is still there and by 600 ms it is gone, so removal runs on a delay
        // that ends between the two.
        idle(400);
        assertTrue(new File(dir, first).exists());
        idle(200);
        // Two confirmed deletes of row 0 removed only the first image; the second image keeps its
        // file and moves to position 0.
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(second, name(0));
        assertFalse(new File(dir, first).exists());
        assertTrue(new File(dir, second).exists());
    }
}

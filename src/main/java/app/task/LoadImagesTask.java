/*
 * Imports picked images. Each URI is resolved to a file path, decoded with rotation applied,
 * scaled, saved as a PNG in the cache and added to the front of MainActivity.selectedImages; then
 * the list is refreshed and a toast reports success or failure.
 */
package app.task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import app.model.ImageModel;
import app.util.ImageUtils;

import com.dorrito.batchbackgroundremover.Activites.MainActivity;
import com.dorrito.batchbackgroundremover.R;

import java.io.File;
import java.util.List;

public class LoadImagesTask implements Runnable {
    public final List<Uri> uris;
    public final MainActivity activity;

    public LoadImagesTask(MainActivity activity, List<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    public void run() {
        boolean allLoaded = true;
        for (Uri u : uris) {
            try {
                Bitmap bitmap = ImageUtils.scaleBitmap(ImageUtils.loadRotatedBitmap(ImageUtils.getRealPathFromUri(MainActivity.appContext, u)), 2000);
                // The file name comes from the millisecond clock, so names stay distinct only when
                // saves happen in different milliseconds.
                File file = ImageUtils.saveToCachePng(MainActivity.appContext, bitmap, "img_" + System.currentTimeMillis() + ".png");
                // Inserting at index 0 puts each new image first, so after the loop the last URI
                // in the list is at the top.
                MainActivity.selectedImages.add(0, new ImageModel(file.getAbsolutePath(), file.getName()));
            } catch (Exception e) {
                // A URI that fails is skipped and only changes the final toast; the remaining URIs
                // still load.
                allLoaded = false;
                e.printStackTrace();
            }
        }
        try {
            activity.recyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, allLoaded ? R.string.all_images_loaded : R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

    }
}

/*
 * Rotates one image by 90 degrees, writes the rotated bitmap back under the same name and shows it
 * in the cell. Any exception, such as a file that fails to decode, is only logged and reported
 * with a toast.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Toast;

import app.model.ImageModel;
import app.util.ImageUtils;

import com.dorrito.batchbackgroundremover.R;

public class RotateClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter adapter;
    public final BackgroundRemoveAdapter.RemoveItemHolder viewHolder;
    public final ImageModel image;

    public RotateClickListener(BackgroundRemoveAdapter adapter, BackgroundRemoveAdapter.RemoveItemHolder viewHolder, ImageModel image) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(image.path);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // With a pure 90-degree rotation matrix the new bitmap has the source's width and
            // height swapped; passing true turns on filtering.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Mode 333 writes through saveToPictures. Every other mode overwrites the cache copy
            // named image.name, which is the file the undo and redo listeners read.
            if (adapter.mode == 333)
                ImageUtils.saveToPictures(adapter.context, rotatedBitmap, image.name);
            else
                ImageUtils.saveToCachePng(adapter.context, rotatedBitmap, image.name);
            // The view is updated from the rotated bitmap already in memory, not by decoding the
            // saved file again.
            viewHolder.imageView.setImageBitmap(rotatedBitmap);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(adapter.context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}

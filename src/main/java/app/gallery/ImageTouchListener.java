/*
 * Press-and-hold preview: on finger down the cell shows the original picture from the cache
 * directory, and on release or cancel it switches back to the processed file at image.path.
 */
package app.gallery;

import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import app.model.ImageModel;

public class ImageTouchListener implements View.OnTouchListener {
    public final ImageModel image;
    public final BackgroundRemoveAdapter adapter;
    public final BackgroundRemoveAdapter.RemoveItemHolder viewHolder;

    public ImageTouchListener(BackgroundRemoveAdapter adapter, ImageModel image, BackgroundRemoveAdapter.RemoveItemHolder viewHolder) {
        this.adapter = adapter;
        this.image = image;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // While pressed, show the original image kept in the cache
            String[] parts = image.name.split("_");
            // The original's file name is rebuilt from the second and third underscore-separated
            // parts of image.name. For example, "out_img_123.png" splits into out, img and
            // 123.png, which gives "img_123.png". A name with fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            String originalName = parts[1] + "_" + parts[2];
            viewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(adapter.context.getCacheDir() + "/" + originalName));
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            viewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(image.path));
        }
        // Returning true consumes the gesture, so the later UP or CANCEL event still arrives and
        // restores the result image.
        return true;
    }
}

/*
 * Copies the cached image named image.name into the device's Pictures storage through ImageUtils,
 * then confirms with a toast.
 */
package app.gallery;

import android.view.View;
import android.widget.Toast;

import app.model.ImageModel;
import app.util.ImageUtils;

import com.dorrito.batchbackgroundremover.R;

public class SaveClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter adapter;
    public final ImageModel image;

    public SaveClickListener(BackgroundRemoveAdapter adapter, ImageModel image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        ImageUtils.copyCacheToPictures(adapter.context, image.name);
        // The toast appears whenever copyCacheToPictures returns without throwing.
        Toast.makeText(adapter.context, R.string.image_saved_to_gallery, Toast.LENGTH_SHORT).show();
    }
}

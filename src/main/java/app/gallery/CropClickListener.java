/*
 * Click handler that passes one image to the adapter's listener through onCrop, casting that
 * listener to FullScreenViewActivity.ImageListener; a listener of any other type makes the click
 * throw ClassCastException.
 */
package app.gallery;

import android.view.View;

import app.model.ImageModel;

import com.dorrito.batchbackgroundremover.Activites.FullScreenViewActivity;

public class CropClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter adapter;
    public final ImageModel image;

    public CropClickListener(BackgroundRemoveAdapter adapter, ImageModel image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        ((FullScreenViewActivity.ImageListener) adapter.listener).onCrop(image);
    }
}

/*
 * Click handler that captures an image and its position at bind time and, on click, hands both to
 * the ConvertedImagesAdapter's ItemClickListener, which is read from the adapter only when the
 * click happens.
 */
package app.gallery;

import android.view.View;

import app.model.ImageModel;

public class ImageClickListener implements View.OnClickListener {
    public final ConvertedImagesAdapter adapter;

    public final int position;
    public final ImageModel image;

    public ImageClickListener(ConvertedImagesAdapter adapter, ImageModel image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(image, position);
    }
}

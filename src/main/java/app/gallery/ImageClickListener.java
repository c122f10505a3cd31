package app.gallery;

import android.view.View;

import app.model.ImageModel;

public class ImageClickListener implements View.OnClickListener {
    public final ConvertedImagesAdapter holder;

    public final int position;
    public final ImageModel image;

    public ImageClickListener(ConvertedImagesAdapter holder, ImageModel image, int position) {
        this.holder = holder;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.listener.onItemClick(image, position);
    }
}

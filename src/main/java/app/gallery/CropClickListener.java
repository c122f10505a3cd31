package app.gallery;

import android.view.View;

import app.model.ImageModel;

import com.dorrito.batchbackgroundremover.Activites.FullScreenViewActivity;

public class CropClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter holder;
    public final ImageModel image;

    public CropClickListener(BackgroundRemoveAdapter holder, ImageModel image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        ((FullScreenViewActivity.ImageListener) holder.listener).onFullScreen(image);
    }
}

package app.gallery;

import android.view.View;
import android.widget.Toast;

import app.model.ImageModel;
import app.util.ImageUtils;

import com.dorrito.batchbackgroundremover.R;

public class SaveClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter holder;
    public final ImageModel image;

    public SaveClickListener(BackgroundRemoveAdapter holder, ImageModel image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        ImageUtils.copyCacheToPictures(holder.context, image.name);
        Toast.makeText(holder.context, R.string.image_saved_to_gallery, Toast.LENGTH_SHORT).show();
    }
}

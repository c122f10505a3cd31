package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.model.ImageModel;

import com.dorrito.batchbackgroundremover.ManualRemover.EraserActivity;

public class EditClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter holder;
    public final ImageModel image;

    public EditClickListener(BackgroundRemoveAdapter holder, ImageModel image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        holder.context.startActivity(new Intent(holder.context, EraserActivity.class).putExtra("imageModel", image).putExtra("type", holder.mode));
        ((Activity) holder.context).finish();
    }
}

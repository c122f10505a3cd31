package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.model.ImageModel;

import com.dorrito.batchbackgroundremover.Activites.ChangeBackgroundActivity;

public class BackgroundClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter holder;
    public final ImageModel image;

    public BackgroundClickListener(BackgroundRemoveAdapter holder, ImageModel image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        holder.context.startActivity(new Intent(holder.context, ChangeBackgroundActivity.class).putExtra("imageModel", image).putExtra("type",holder.mode));
        ((Activity) holder.context).finish();
    }
}

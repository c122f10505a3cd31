package app.gallery;

import android.graphics.BitmapFactory;
import android.view.View;

import app.model.ImageModel;
import app.util.ImageUtils;

public class RedoClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter holder;
    public final ImageModel image;

    public RedoClickListener(BackgroundRemoveAdapter holder, ImageModel image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        if (holder.retrying) {
            String[] proc = image.name.split("_");
            String nam = "redo_"+proc[1] + "_" + proc[2];
            ImageUtils.saveToCachePng(holder.context, BitmapFactory.decodeFile(holder.context.getCacheDir() + "/" + nam), image.name);
            holder.notifyDataSetChanged();
            holder.retrying = false;
        }
    }
}

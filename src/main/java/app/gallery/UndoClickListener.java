package app.gallery;

import android.graphics.BitmapFactory;
import android.view.View;

import app.model.ImageModel;
import app.util.ImageUtils;

public class UndoClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter holder;
    public final ImageModel image;

    public UndoClickListener(BackgroundRemoveAdapter holder, ImageModel image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        if (!holder.retrying) {
            // Keep the current result as "redo_" copy, then restore the original
            String[] proc = image.name.split("_");
            String nam = proc[1] + "_" + proc[2];
            ImageUtils.saveToCachePng(holder.context, BitmapFactory.decodeFile(holder.context.getCacheDir() + "/" + image.name), "redo_" + nam);
            ImageUtils.saveToCachePng(holder.context, BitmapFactory.decodeFile(holder.context.getCacheDir() + "/" + nam), image.name);
            holder.notifyDataSetChanged();
            holder.retrying = true;
        }
    }
}

package app.gallery;

import android.view.View;

import app.model.ImageModel;

public class ProcessClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter holder;
    public final BackgroundRemoveAdapter.RemoveItemHolder viewHolder;

    public final ImageModel image;

    public ProcessClickListener(BackgroundRemoveAdapter holder, BackgroundRemoveAdapter.RemoveItemHolder viewHolder, ImageModel image) {
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        holder.progressDialog.show();
        viewHolder.retryButton.setVisibility(View.GONE);
        holder.new ProcessImageTask(image.path, image.name).execute();
    }
}

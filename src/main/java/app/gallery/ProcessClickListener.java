/*
 * Retry handler for one cell: it shows the adapter's shared progress dialog, hides the cell's
 * retry button and starts a new ProcessImageTask on the image's path and name.
 */
package app.gallery;

import android.view.View;

import app.model.ImageModel;

public class ProcessClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter adapter;
    public final BackgroundRemoveAdapter.RemoveItemHolder viewHolder;

    public final ImageModel image;

    public ProcessClickListener(BackgroundRemoveAdapter adapter, BackgroundRemoveAdapter.RemoveItemHolder viewHolder, ImageModel image) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        adapter.progressDialog.show();
        viewHolder.retryButton.setVisibility(View.GONE);
        // ProcessImageTask is an inner class of the adapter, so it is created through this adapter
        // instance and is tied to it.
        adapter.new ProcessImageTask(image.path, image.name).execute();
    }
}

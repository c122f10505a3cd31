/*
 * Undo step for one image. If no undo is pending, it saves the current result as a "redo_" copy,
 * overwrites the result with the original from the cache, refreshes the list and sets the
 * adapter's undone flag, which RedoClickListener checks.
 */
package app.gallery;

import android.graphics.BitmapFactory;
import android.view.View;

import app.model.ImageModel;
import app.util.ImageUtils;

public class UndoClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter adapter;
    public final ImageModel image;

    public UndoClickListener(BackgroundRemoveAdapter adapter, ImageModel image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.undone) {
            // Keep the current result as "redo_" copy, then restore the original
            String[] parts = image.name.split("_");
            String originalName = parts[1] + "_" + parts[2];
            // This save has to come before the next line, which overwrites image.name with the
            // original; in the other order, the result that RedoClickListener restores would be
            // lost.
            ImageUtils.saveToCachePng(adapter.context, BitmapFactory.decodeFile(adapter.context.getCacheDir() + "/" + image.name), "redo_" + originalName);
            ImageUtils.saveToCachePng(adapter.context, BitmapFactory.decodeFile(adapter.context.getCacheDir() + "/" + originalName), image.name);
            adapter.notifyDataSetChanged();
            adapter.undone = true;
        }
    }
}

/*
 * Redo step, paired with UndoClickListener through the adapter's shared undone flag. It acts only
 * after an undo: it copies the cached "redo_" file back over image.name, then refreshes the list.
 */
package app.gallery;

import android.graphics.BitmapFactory;
import android.view.View;

import app.model.ImageModel;
import app.util.ImageUtils;

public class RedoClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter adapter;
    public final ImageModel image;

    public RedoClickListener(BackgroundRemoveAdapter adapter, ImageModel image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        if (adapter.undone) {
            String[] parts = image.name.split("_");
            // The name is built from the same second and third parts of image.name that
            // UndoClickListener used when it wrote the "redo_" copy.
            String redoName = "redo_"+parts[1] + "_" + parts[2];
            ImageUtils.saveToCachePng(adapter.context, BitmapFactory.decodeFile(adapter.context.getCacheDir() + "/" + redoName), image.name);
            adapter.notifyDataSetChanged();
            adapter.undone = false;
        }
    }
}

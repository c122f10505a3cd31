/*
 * Click handler that opens EraserActivity for one image, passing the ImageModel and the adapter's
 * mode as the "imageModel" and "type" extras, then finishes the current screen.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.model.ImageModel;

import com.dorrito.batchbackgroundremover.ManualRemover.EraserActivity;

public class EditClickListener implements View.OnClickListener {
    public final BackgroundRemoveAdapter adapter;
    public final ImageModel image;

    public EditClickListener(BackgroundRemoveAdapter adapter, ImageModel image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // The eraser screen is started before finish() runs. The finish step casts
        // adapter.context, so that context must be an Activity.
        adapter.context.startActivity(new Intent(adapter.context, EraserActivity.class).putExtra("imageModel", image).putExtra("type", adapter.mode));
        ((Activity) adapter.context).finish();
    }
}

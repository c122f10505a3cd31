/*
 * Opens FullScreenViewActivity with the whole gallery list, the tapped row's bind-time position
 * and type 333. That is the value BackgroundRemoveAdapter uses for editing saved images.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.dorrito.batchbackgroundremover.Activites.FullScreenViewActivity;

public class OpenGalleryImageListener implements View.OnClickListener
{
    public final GalleryAdapter adapter;
    public final int position;

    public OpenGalleryImageListener(GalleryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v)
    {
        // The list travels as an intent extra, so its items must be serializable for the activity
        // to start.
        adapter.context.startActivity(
                new Intent(adapter.context, FullScreenViewActivity.class)
                        .putExtra("list", adapter.images)
                        .putExtra("pos", position)
                        .putExtra("type", 333));
    }
}

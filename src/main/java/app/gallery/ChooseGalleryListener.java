/*
 * Click handler for the gallery placeholder tile: it casts the adapter's callback to
 * MainActivity.ImageSelectionHandler and asks it to show dialog 2.
 */
package app.gallery;

import android.view.View;

import com.dorrito.batchbackgroundremover.Activites.MainActivity;

public class ChooseGalleryListener implements View.OnClickListener
{
    public final SelectedImagesAdapter adapter;

    public ChooseGalleryListener(SelectedImagesAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // 2: pick images from the gallery
        ((MainActivity.ImageSelectionHandler) adapter.callback).showDialog(2);
    }
}

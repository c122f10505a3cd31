/*
 * Click handler for the camera placeholder tile: it casts the adapter's callback to
 * MainActivity.ImageSelectionHandler and asks it to show dialog 1.
 */
package app.gallery;

import android.view.View;

import com.dorrito.batchbackgroundremover.Activites.MainActivity;

public class ChooseCameraListener implements View.OnClickListener
{
    public final SelectedImagesAdapter adapter;

    public ChooseCameraListener(SelectedImagesAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // 1: take a picture with the camera
        ((MainActivity.ImageSelectionHandler) adapter.callback).showDialog(1);
    }
}

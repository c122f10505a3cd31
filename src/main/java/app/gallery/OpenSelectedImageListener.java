/*
 * Opens FullScreenViewActivity in mode 222 for the picked images, sending a copy of the adapter's
 * list without its two trailing placeholder rows.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.dorrito.batchbackgroundremover.Activites.FullScreenViewActivity;

import app.model.ImageModel;

import java.util.ArrayList;

public class OpenSelectedImageListener implements View.OnClickListener
{
    public final SelectedImagesAdapter adapter;
    public final int position;

    public OpenSelectedImageListener(SelectedImagesAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Copying keeps the placeholders in the adapter's own list; with 3 photos plus 2
        // placeholders, 3 items are sent. The list needs at least two items, since remove(-1)
        // throws.
        ArrayList<ImageModel> list = new ArrayList<>();
        list.addAll(adapter.images);
        // drop the two trailing placeholder items
        list.remove(list.size() - 1);
        list.remove(list.size() - 1);
        adapter.context.startActivity(
                new Intent(adapter.context, FullScreenViewActivity.class)
                        .putExtra("list", list)
                        .putExtra("pos", position)
                        .putExtra("type", 222));
    }
}

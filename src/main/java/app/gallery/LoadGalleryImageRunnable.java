/*
 * When run, decodes the item's file with BitmapFactory and sets it on the holder's image view;
 * GalleryAdapter posts one to the main looper on each bind.
 */
package app.gallery;

import android.graphics.BitmapFactory;

import app.model.ImageModel;

public class LoadGalleryImageRunnable implements Runnable
{
    public final GalleryAdapter.GalleryViewHolder holder;
    public final ImageModel item;

    public LoadGalleryImageRunnable(GalleryAdapter adapter, GalleryAdapter.GalleryViewHolder holder, ImageModel item)
    {

        this.holder = holder;
        this.item = item;
    }

    @Override
    public void run()
    {
        this.holder.imageView.setImageBitmap(BitmapFactory.decodeFile(this.item.path));
    }
}

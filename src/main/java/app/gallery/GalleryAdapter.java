/*
 * Lists saved images as cards in a RecyclerView. Each card opens the full-screen viewer, and each
 * delete button runs DeleteGalleryImageListener. The images list is shared by reference with the
 * caller and with those listeners, which remove entries from it directly. Bitmaps load through a
 * posted LoadGalleryImageRunnable.
 */
package app.gallery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.batchbackgroundremover.R;

import app.model.ImageModel;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter
{
    /**
     * This empty list is replaced by the constructor's argument.
     */
    public ArrayList<ImageModel> images = new ArrayList<>();
    public Context context;
    public GalleryAdapter(Context context, ArrayList<ImageModel> images)
    {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount()
    {
        return this.images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        GalleryViewHolder itemHolder = (GalleryViewHolder) holder;

        ImageModel item = this.images.get(position);

        // Both listeners get the bind-time position; the delete listener reads the holder's
        // current position again before removing.
        itemHolder.imageCard.setOnClickListener(new OpenGalleryImageListener(this, position));
        itemHolder.deleteButton.setOnClickListener(new DeleteGalleryImageListener(this, item, position, itemHolder));
        // The card is made visible on every bind, whatever state a recycled holder left it in.
        itemHolder.imageCard.setVisibility(View.VISIBLE);
        // Posting defers the decode until after this bind returns, but it still runs on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new LoadGalleryImageRunnable(this, itemHolder, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_images_item, parent, false);
        return new GalleryViewHolder(view);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView deleteButton;
        public ImageView imageView;
        public CardView imageCard;

        public GalleryViewHolder(View v)
        {
            super(v);
            this.deleteButton = v.findViewById(R.id.delete_btn);
            this.imageView = v.findViewById(R.id.imageview);
            this.imageCard = v.findViewById(R.id.image_card);
        }
    }

}

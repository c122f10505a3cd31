/*
 * RecyclerView adapter for a grid of result images, where each ImageModel is either finished (it
 * has a name) and drawn from its file, or still pending and drawn as a loading card. Taps on
 * finished items go through ImageClickListener to the ItemClickListener given here, together with
 * the item's position.
 */
package app.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageModel;

import com.dorrito.batchbackgroundremover.R;

import java.util.ArrayList;

public class ConvertedImagesAdapter extends RecyclerView.Adapter<ConvertedImagesAdapter.ConvertedImageHolder> {


    public ArrayList<ImageModel> images = new ArrayList<>();
    public ItemClickListener listener;

    public ConvertedImagesAdapter(Context context, ArrayList<ImageModel> images, int expectedTotal, ItemClickListener listener) {
        this.images = images;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ConvertedImageHolder holder, final int position) {
        final ImageModel image = images.get(position);
        // A null name marks a placeholder that is still being produced; once a name is set, a
        // later notify call rebinds the cell and shows the decoded file at image.path.
        if (image.name != null) {
            holder.loadingCard.setVisibility(View.GONE);
            // The whole file is decoded at its full size on every bind.
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(image.path));
            holder.itemView.setOnClickListener(new ImageClickListener(ConvertedImagesAdapter.this, image, position));

        } else {
            // Holders are recycled, so the bitmap and click listener left by a finished item are
            // cleared here; otherwise a pending cell would show, and open, another item's image.
            holder.loadingCard.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(null);
            holder.itemView.setOnClickListener(null);
        }

    }

    @NonNull
    @Override
    public ConvertedImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConvertedImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.converted_images_item, parent, false));
    }

    public interface ItemClickListener {

        /**
         * pos is the adapter position captured when the cell was bound, not looked up again at
         * click time.
         */
        void onItemClick(ImageModel imageModel, int pos);
    }

    public class ConvertedImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CardView loadingCard;

        public ConvertedImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            loadingCard = itemView.findViewById(R.id.loading_card);
        }
    }
}

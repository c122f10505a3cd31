/*
 * Shows the images picked for removal plus two placeholder rows, a gallery tile and a camera tile,
 * that start the two ways of adding images. Rows are told apart by item.name, and each bind shows
 * exactly one of the add frame, camera frame or image card. getItemCount also toggles the host
 * activity's next and remove buttons, so the callback must be a MainActivity.ImageSelectionHandler
 * or the cast throws. The list is shared by reference with the listeners, which copy it or remove
 * from it.
 */
package app.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.batchbackgroundremover.Activites.MainActivity;
import com.dorrito.batchbackgroundremover.R;

import app.model.ImageModel;

import java.util.ArrayList;

public class SelectedImagesAdapter extends RecyclerView.Adapter
{


    public ArrayList<ImageModel> images = new ArrayList<>();
    public Context context;
    public SelectionCallback callback;


    public SelectedImagesAdapter(Context context, ArrayList<ImageModel> images, SelectionCallback callback)
    {

        this.context = context;
        this.images = images;
        this.callback = callback;
    }

    /**
     * RecyclerView calls this often, so the buttons follow the list size: 2 items means only
     * placeholders and hides them, while 3 or more shows them.
     */
    @Override
    public int getItemCount() {
        int size = this.images.size();
        MainActivity.ImageSelectionHandler handler = (MainActivity.ImageSelectionHandler) this.callback;
        // the gallery and camera placeholders are always in the list
        if(size>2)
        {
            handler.activity.fabNext.setVisibility(View.VISIBLE);
            handler.activity.removeButton.setVisibility(View.VISIBLE);
        }
        else
        {
            handler.activity.fabNext.setVisibility(View.GONE);
            handler.activity.removeButton.setVisibility(View.GONE);
        }
        return this.images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SelectedViewHolder itemHolder = (SelectedViewHolder) holder;
        ImageModel item = this.images.get(position);

        itemHolder.imageCard.setOnClickListener(new OpenSelectedImageListener(this, position));
        // All four listeners are set on every row, whatever kind of row it is.
        itemHolder.deleteButton.setOnClickListener(new DeleteSelectedImageListener(this, position, itemHolder));
        itemHolder.addFrame.setOnClickListener(new ChooseGalleryListener(this));
        itemHolder.cameraFrame.setOnClickListener(new ChooseCameraListener(this));
        // contains is a substring test, so a picked image whose name includes gallery or camera is
        // shown as that placeholder. Each branch sets all three visibilities because a recycled
        // holder may have shown another kind of row.
        if(item.name.contains("gallery"))
        {
            itemHolder.addFrame.setVisibility(View.VISIBLE);
            itemHolder.imageCard.setVisibility(View.GONE);
            itemHolder.cameraFrame.setVisibility(View.GONE);
        }
        else if(item.name.contains("camera"))
        {
            itemHolder.addFrame.setVisibility(View.GONE);
            itemHolder.imageCard.setVisibility(View.GONE);
            itemHolder.cameraFrame.setVisibility(View.VISIBLE);
        }
        else
        {
            itemHolder.addFrame.setVisibility(View.GONE);
            itemHolder.imageCard.setVisibility(View.VISIBLE);
            itemHolder.cameraFrame.setVisibility(View.GONE);
            // Only real images are decoded, synchronously on the main thread.
            itemHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(item.path));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_images_item, parent, false);
        return new SelectedViewHolder(view);
    }

    public interface SelectionCallback
    {
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public ImageView imageView;
        public CardView imageCard;
        public FrameLayout addFrame,cameraFrame;

        public SelectedViewHolder(View v) {
            super(v);
            this.deleteButton = v.findViewById(R.id.delete_btn);
            this.imageView = v.findViewById(R.id.imageview);
            this.imageCard = v.findViewById(R.id.image_card);
            this.addFrame = v.findViewById(R.id.add_frame);
            this.cameraFrame = v.findViewById(R.id.camera_frame);

        }
    }

}

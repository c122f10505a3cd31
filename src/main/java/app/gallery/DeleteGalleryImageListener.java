/*
 * Asks for confirmation before deleting a saved image from the gallery list and from storage.
 * onClick shows a dialog previewing the image through Glide. The yes button animates the card's
 * removal and dismisses the dialog at once. Then, 500 ms later, it removes the row and deletes the
 * file. The no button only dismisses. Position and holder come from GalleryAdapter's bind.
 */
package app.gallery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrito.batchbackgroundremover.R;

import app.animation.RemovalAnimator;
import app.model.ImageModel;
import app.util.ImageUtils;

import java.io.File;
import java.io.IOException;

public class DeleteGalleryImageListener implements View.OnClickListener
{
    public final GalleryAdapter adapter;
    public final int position;
    public final ImageModel item;
    public final GalleryAdapter.GalleryViewHolder holder;


    public DeleteGalleryImageListener(GalleryAdapter adapter, ImageModel item, int position, GalleryAdapter.GalleryViewHolder holder)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        final Dialog dialog = new Dialog(adapter.context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_dialog);
        // Not cancelable, so a back press or an outside tap cannot close it; only yes or no do.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Both sizes are WRAP_CONTENT so the dialog fits its layout; the params are prepared here
        // but applied only after show.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Glide.with(adapter.context)
                .load(item.path)
                .into((ImageView) dialog.findViewById(R.id.dialog_image));

        dialog.findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                RemovalAnimator animator = new RemovalAnimator(adapter.context);
                // position is the bind-time index; with 5 images, position 4 is the last row and
                // is removed without the animation.
                if ((adapter.images.size() - 1) != position)
                    animator.animateRemoval(holder.imageCard);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The row's current position is removed, so a second delete, or an
                        // earlier removal, takes no other row. notifyItemRangeChanged rebinds later
                        // rows so their listeners get the new positions.
                        int current = holder.getAdapterPosition();
                        // A holder that is no longer bound returns NO_POSITION; returning here
                        // also skips deleting the file.
                        if (current == RecyclerView.NO_POSITION)
                            return;
                        adapter.images.remove(current);
                        adapter.notifyItemRemoved(current);
                        adapter.notifyItemRangeChanged(current, adapter.images.size());
                        try
                        {
                            File storageDir = ImageUtils.getImageDirectory();
                            // The file is found by item.name inside ImageUtils.getImageDirectory,
                            // not by item.path.
                            File picture = new File(storageDir, item.name);
                            // A failed delete throws here, and the IOException is caught below and
                            // only printed; the row stays removed from the list.
                            if (!picture.delete())
                                throw new IOException("Could not delete " + picture);
                            Uri uri = Uri.fromFile(picture);
                            // Asks the media scanner to scan the path after its file has been
                            // deleted.
                            adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }, 500);

                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.no_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}

package app.gallery;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.animation.RemovalAnimator;

/**
 * Removes a row from the selected list only; no file is touched.
 */
public class DeleteSelectedImageListener implements View.OnClickListener
{
    public final SelectedImagesAdapter adapter;
    public final int position;

    public final SelectedImagesAdapter.SelectedViewHolder holder;


    public DeleteSelectedImageListener(SelectedImagesAdapter adapter, int position, SelectedImagesAdapter.SelectedViewHolder holder)
    {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        RemovalAnimator comaptibility = new RemovalAnimator(adapter.context);
        // The last row is removed without the removal animation.
        if ((adapter.images.size() - 1) != position)
            comaptibility.animateRemoval(holder.imageCard);

        // The 500 ms delay lets the animation play first. The range change then rebinds later rows
        // so their listeners get shifted positions.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                adapter.images.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, adapter.images.size());
            }
        }, 500);
    }
}

package app.gallery;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        RemovalAnimator animator = new RemovalAnimator(adapter.context);
        // The last row is removed without the removal animation.
        if ((adapter.images.size() - 1) != position)
            animator.animateRemoval(holder.imageCard);

        // The 500 ms delay lets the animation play first. The row is looked up again then, so a
        // second tap, or an earlier removal, takes no other row. The range change rebinds later rows
        // so their listeners get shifted positions.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION)
                    return;
                adapter.images.remove(current);
                adapter.notifyItemRemoved(current);
                adapter.notifyItemRangeChanged(current, adapter.images.size());
            }
        }, 500);
    }
}

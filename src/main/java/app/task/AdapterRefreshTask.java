/*
 * Runnable that tells the RecyclerView adapter of the upload task's activity to redraw every item.
 */
package app.task;

import com.dorrito.batchbackgroundremover.Activites.AutoRemoveActivity;

public class AdapterRefreshTask implements Runnable {
    public final AutoRemoveActivity.UploadTask uploadTask;

    public AdapterRefreshTask(AutoRemoveActivity.UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }


    @Override
    public void run() {
        uploadTask.activity.recyclerView.getAdapter().notifyDataSetChanged();
    }
}

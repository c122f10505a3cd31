package app.task;

import com.dorrito.batchbackgroundremover.Activites.AutoRemoveActivity;

public class AdapterRefreshTask implements Runnable {
    public final AutoRemoveActivity.UploadTask activityRef;

    public AdapterRefreshTask(AutoRemoveActivity.UploadTask activityRef) {
        this.activityRef = activityRef;
    }


    @Override
    public void run() {
        activityRef.activity.recyclerView.getAdapter().notifyDataSetChanged();
    }
}

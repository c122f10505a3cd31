/*
 * Runnable that tells the user where the colored images were saved: on Android 11 (API 30) and
 * later it names the app's Android/data folder, and below that it shows a generic message.
 */
package app.task;

import android.os.Build;
import android.widget.Toast;

import com.dorrito.batchbackgroundremover.Activites.AutoRemoveActivity;

public class SavedImagesToast implements Runnable {
    public final AutoRemoveActivity activity;

    public SavedImagesToast(AutoRemoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both messages are string literals, not string resources.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
            Toast.makeText(activity.context, "Colored Images Saved in Android/data/"+activity.context.getPackageName(), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity.context, "Colored Image(s) saved", Toast.LENGTH_SHORT).show();

    }
}

// Stands in for the colour-picker dialog library's dialog builder.
package c.g.a.h;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

public class c_2 {
    public final Context context;
    public AlertDialog.Builder a;
    public c.g.a.c_2 c;

    public c_2(Context context) {
        this.context = context;
        a = new AlertDialog.Builder(context);
        c = new c.g.a.c_2(context);
    }

    // Builds the dialog with the picker view as its content, in a padded container.
    public AlertDialog a() {
        FrameLayout container = new FrameLayout(context);
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        container.setPadding(pad, pad, pad, pad);
        container.addView(c, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        a.setView(container);
        return a.create();
    }
}

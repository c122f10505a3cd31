// Stand-in for Mobile Ads' AdView: a banner view with no ad network behind it, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner: there is no ad network, so nothing shows. */
    public void a(c.h.b.a.a.f_2 request) {
    }
}

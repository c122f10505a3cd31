/*
 * Holds a single shared interstitialAd field: showAd uses it when it is set, or else starts a
 * request whose AdRequestCallback writes the result back, so a later showAd call finds it.
 */
package app.main.remover.helpers;

import android.app.Activity;
import android.content.Context;

import c.h.b.a.a.f_2;
import c.h.b.a.a.n;
import c.h.b.a.a.y.a_2;

public class AdManager {
    public Context context;
    public a_2 interstitialAd;

    public AdManager(Context context) {
        this.context = context;
    }

    /** Shows the loaded interstitial, or requests one when none is loaded. */
    public void showAd(n listener) {
        if (interstitialAd != null) {
            // The cast throws ClassCastException unless the constructor received an Activity.
            interstitialAd.d((Activity) context);
        } else {
            a_2.a(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new f_2(new f_2.a_2()), new AdRequestCallback(this));
        }
    }
}

// Stand-in for Mobile Ads' InterstitialAd: no ad network, so loading always fails and there is nothing to show.
package c.h.b.a.a.y;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.h.b.a.a.f_2;

public class a_2 {

    /** Loads an interstitial: no ad network, so the callback's failure method runs on the main thread. */
    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b("No ad network."));
    }

    /** Shows the ad: there is nothing to show. */
    public void d(Activity activity) {
    }
}

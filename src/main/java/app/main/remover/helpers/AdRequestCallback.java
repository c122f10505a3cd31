/*
 * Writes the result of a request that AdManager.showAd started back into that manager: a, with an
 * object, stores it in interstitialAd, and b, on an error, clears the field to null.
 */
package app.main.remover.helpers;

import c.h.b.a.a.y.a_2;
import c.h.b.a.a.y.b_2;

public class AdRequestCallback extends b_2 {
    public final AdManager manager;

    public AdRequestCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(a_2 ad) {
        manager.interstitialAd = ad;
    }

    @Override
    public void b(String error) {
        manager.interstitialAd = null;
    }
}

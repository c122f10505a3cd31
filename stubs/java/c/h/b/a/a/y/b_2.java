// Stand-in for Mobile Ads' InterstitialAdLoadCallback.
package c.h.b.a.a.y;

public abstract class b_2 {

    /** The ad loaded. */
    public void a(a_2 ad) {
    }

    /** The ad failed to load. */
    public void b(String error) {
    }
}

// Stand-in for Mobile Ads' OnUserEarnedRewardListener.
package c.h.b.a.a;

public interface n {
    void c(c.h.b.a.a.c0.a_2 item);
}

// Stand-in for Mobile Ads' RewardItem.
package c.h.b.a.a.c0;

public class a_2 {
}

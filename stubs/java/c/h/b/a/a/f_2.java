// Stand-in for Mobile Ads' AdRequest and its builder.
package c.h.b.a.a;

public class f_2 {

    public f_2(a_2 builder) {
    }

    public static class a_2 {
    }
}

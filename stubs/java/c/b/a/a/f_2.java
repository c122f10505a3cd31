// Stand-in for Play Billing's ConsumeParams: the purchase token.
package c.b.a.a;

public class f_2 {
    public String a;
}

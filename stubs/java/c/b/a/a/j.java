// Stand-in for Play Billing's SkuDetailsParams: product type and ids.
package c.b.a.a;

import java.util.List;

public class j {
    public String a;
    public List<String> b;
}

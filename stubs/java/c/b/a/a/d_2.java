// Stand-in for Play Billing's BillingFlowParams.
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * Bare public fields, unlike the library's builder-made object.
 */
public class d_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public int e;
    public ArrayList<SkuDetails> f;
    public boolean g;
}

// Stand-in for Play Billing's buy-intent task (extra params): no store service, so billing is unavailable.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

/** Answers as the plain buy-intent task w does: there is no store service either way. */
public class d0 extends w {

    public d0(b_2 client, int purchaseType, SkuDetails skuDetails, String skuType, d_2 flowParams, Bundle extraParams) {
        super(client, skuDetails, skuType);
    }
}

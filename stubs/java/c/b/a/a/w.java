// Stand-in for Play Billing's buy-intent task: no store service, so billing is unavailable.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class w implements Callable<Bundle> {

    public w(b_2 client, SkuDetails skuDetails, String skuType) {
    }

    @Override
    public Bundle call() {
        // There is no store service to build a buy intent.
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        bundle.putString("DEBUG_MESSAGE", "Billing service unavailable on device.");
        return bundle;
    }
}

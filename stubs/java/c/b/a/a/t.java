// Stand-in for Play Billing's purchases-updated receiver: turns the broadcast into a listener call.
package c.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class t extends BroadcastReceiver {
    public final i a;
    /** Registered flag. */
    public boolean b;
    public final u c_4;

    public t(u manager, i listener) {
        c_4 = manager;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BillingResult result = new BillingResult();
        result.a = intent.getIntExtra("RESPONSE_CODE", 6);
        String message = intent.getStringExtra("DEBUG_MESSAGE");
        result.b = message == null ? "" : message;
        // Reads only this list and no signatures; Play Billing pairs each entry with
        // INAPP_DATA_SIGNATURE_LIST and falls back to a single INAPP_PURCHASE_DATA.
        ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
        List<Purchase> purchases = null;
        if (data != null) {
            purchases = new ArrayList<>();
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException e) {
                    Log.w("BillingClient", "Got an exception trying to decode the purchase: " + e);
                }
            }
        }
        a.a(result, purchases);
    }
}

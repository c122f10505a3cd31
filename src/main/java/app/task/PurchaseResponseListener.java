/*
 * Handles the result of consuming a purchase. An OK result stores the paid flag and raises
 * Config.MAX_SELECT to 100; any other result leaves both unchanged and shows no paywall or
 * message.
 */
package app.task;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ImageUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.app.remover.config.Config;
import com.dorrito.batchbackgroundremover.Activites.MainActivity;

public class PurchaseResponseListener implements ConsumeResponseListener {
    public final MainActivity activity;

    public PurchaseResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult result, @Nullable String purchaseToken) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i("Payment", "Payment Successful");
            ImageUtils.setPaid(MainActivity.appContext, true);
            // These are the same two steps as the paid branch in PurchaseCallback, so both paths
            // leave the flag and the limit in the same state.
            Config.MAX_SELECT = 100;
        }
    }
}

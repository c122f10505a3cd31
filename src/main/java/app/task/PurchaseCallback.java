/*
 * Decides the paid status once the billing client has connected. On an OK setup it asks for the
 * in-app purchase history; each record then either marks the app paid and raises Config.MAX_SELECT
 * to 100, or marks it unpaid and shows the paywall. A failed setup, an empty history or a record
 * whose JSON cannot be read also ends unpaid, with the paywall shown.
 */
package app.task;

import android.util.Log;

import androidx.annotation.NonNull;

import app.util.ImageUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.app.remover.config.Config;
import com.dorrito.batchbackgroundremover.Activites.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCallback implements BillingClientStateListener {
    public final MainActivity activity;

    public PurchaseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PurchaseHistoryResponseListener historyRecordsResultListener = new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(@NonNull BillingResult listener, List<PurchaseHistoryRecord> purchases) {
                    // A non-OK history response changes nothing: no flag is written and no paywall
                    // is shown.
                    if (listener.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (purchases.size() > 0) {
                            // Records are handled in order and each one writes the paid flag, so
                            // the last record decides the stored result; a matching record
                            // followed by a non-matching one ends unpaid, with the paywall shown.
                            for (PurchaseHistoryRecord purchase : purchases) {
                                try {
                                    JSONObject object = new JSONObject(purchase.getOriginalJson());
                                    // contains() is used rather than equals(), so any product ID
                                    // that includes this text counts as the premium purchase.
                                    if (object.getString("productId").contains("premium_btn_007")) {
                                        ImageUtils.setPaid(MainActivity.appContext, true);
                                        Config.MAX_SELECT = 100;
                                        Log.i("Payment", "Payment paid");
                                    } else {
                                        ImageUtils.setPaid(MainActivity.appContext, false);
                                        activity.showPaywall();
                                        Log.i("Payment", "Payment not paid");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ImageUtils.setPaid(MainActivity.appContext, false);
                                    activity.showPaywall();
                                    Log.i("Payment", "Payment not paid");
                                }
                            }
                        } else {
                            ImageUtils.setPaid(MainActivity.appContext, false);
                            activity.showPaywall();
                            Log.i("Payment", "Payment not paid");
                        }
                    }
                }
            };
            // The query runs asynchronously, so the paid state is set later in the listener, not
            // before onBillingSetupFinished returns.
            MainActivity.billingClient.queryPurchaseHistoryAsync("inapp", historyRecordsResultListener);

        } else {
            ImageUtils.setPaid(MainActivity.appContext, false);
            activity.showPaywall();
            Log.i("Payment", "Payment not paid");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }
}

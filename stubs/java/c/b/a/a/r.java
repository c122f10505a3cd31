// Stand-in for Play Billing's shared BillingResult constants.
package c.b.a.a;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

public class r {
    public static final BillingResult b = make(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    public static final BillingResult c = make(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.");
    public static final BillingResult f = make(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    public static final BillingResult g = make(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support offer id tokens.");
    public static final BillingResult i = make(BillingClient.BillingResponseCode.ERROR, "An internal error occurred.");
    public static final BillingResult j = make(BillingClient.BillingResponseCode.OK, "");
    public static final BillingResult k = make(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final BillingResult l = make(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final BillingResult m = make(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final BillingResult n = make(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support multi-item purchases.");

    private static BillingResult make(int code, String message) {
        BillingResult result = new BillingResult();
        result.a = code;
        result.b = message;
        return result;
    }
}

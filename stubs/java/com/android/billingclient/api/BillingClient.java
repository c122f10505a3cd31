// Stand-in for Play Billing's BillingClient: the response codes and the calls the app makes.
package com.android.billingclient.api;

public abstract class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
    }

    /** True when connected to the store service. */
    public abstract boolean a();

    /** Queries product details. */
    public abstract void b(c.b.a.a.j params, SkuDetailsResponseListener listener);

    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);
}

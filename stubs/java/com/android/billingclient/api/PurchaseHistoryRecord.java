// Stand-in for Play Billing's PurchaseHistoryRecord: one past purchase as JSON.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    public final String originalJson;

    public PurchaseHistoryRecord(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}

// Stand-in for Play Billing's SkuDetails: product details parsed from JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    /** Product id. */
    public String a() {
        return b.optString("productId");
    }

    /** Product type. */
    public String b() {
        return b.optString("type");
    }

    /** Package name, "" when absent. */
    public String c() {
        return b.optString("packageName");
    }
}

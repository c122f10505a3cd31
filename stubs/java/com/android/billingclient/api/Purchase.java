// Stand-in for Play Billing's Purchase: a purchase parsed from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(String originalJson) throws JSONException {
        c = new JSONObject(originalJson);
    }
}

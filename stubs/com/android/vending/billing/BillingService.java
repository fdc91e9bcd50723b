/* Stand-in for the Play billing service (no store here). It answers unpaid: nothing is owned and
 * no product is listed unless a test's own call records it, and every buy request is answered
 * BILLING_UNAVAILABLE. Answers are Bundles with the keys of the Play billing API, version 3. */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class BillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final ArrayList<String> owned = new ArrayList<>();
    private static final ArrayList<String> details = new ArrayList<>();

    /** For tests only: records that the user owns the product. */
    public static void recordPurchase(String productId) {
        owned.add(productId);
    }

    /** For tests only: lists a product, given as the JSON the store sends. */
    public static void recordSkuDetails(String json) {
        details.add(json);
    }

    /** For tests only: forgets what was recorded. */
    public static void clear() {
        owned.clear();
        details.clear();
    }

    public Bundle getPurchases(String type) {
        Bundle answer = answer(BILLING_RESPONSE_RESULT_OK);
        // Only the item list is filled and type is ignored. The Play billing service v3 also
        // returns INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST.
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        return answer;
    }

    public Bundle getSkuDetails(String type, Bundle skus) {
        ArrayList<String> wanted = skus.getStringArrayList("ITEM_ID_LIST");
        ArrayList<String> found = new ArrayList<>();
        for (String json : details) {
            try {
                if (wanted != null && wanted.contains(new JSONObject(json).optString("productId"))) {
                    found.add(json);
                }
            } catch (JSONException e) {
                // Unparsable details are returned whatever ids were asked for.
                found.add(json);
            }
        }
        Bundle answer = answer(BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", found);
        return answer;
    }

    public Bundle getBuyIntent(String productId, String type) {
        return answer(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }
}

/*
 * Parses one JSON product description into final fields when constructed, and keeps the raw text
 * so that toString can return it unchanged; only the price has a getter.
 */
package it.telronex.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private final String sku;

    final String productId;

    private final String type;

    private final String price;

    private final long priceAmountMicros;

    private final String priceCurrencyCode;

    private final String description;

    private final String title;

    private final String json;

    public SkuDetails(String skuType, String jsonSkuDetails) throws JSONException {
        sku = skuType;
        json = jsonSkuDetails;
        // The JSONObject constructor throws JSONException for text that is not a JSON object;
        // after that, a missing key yields an empty string, or zero for price_amount_micros,
        // rather than an error.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        priceAmountMicros = o.optLong("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getPrice() {
        return price;
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + json;
    }
}

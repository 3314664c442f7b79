/*
 * Parses a purchase JSON string and keeps three views of it: the raw text, the parsed object, and
 * a list of ProductInfo values built from its products array. Array elements that are not JSON
 * objects are skipped, and a missing array leaves the list empty. ProductInfo reads the id, type
 * and offer token with optString, so missing keys become empty strings, except the offer token,
 * which becomes null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseInfo {

    public final String originalJson;

    public final JSONObject parsedJson;

    public final List products;

    /**
     * Value object for one product. equals and hashCode use the same three fields, so instances
     * behave consistently as set members or map keys.
     */
    public static class ProductInfo {

        public final String productId;

        public final String productType;
        @Nullable
        public final String offerToken;

        @NonNull
        public String getProductId() {
            return this.productId;
        }

        @Nullable
        public String getOfferToken() {
            return this.offerToken;
        }

        @NonNull
        public String getProductType() {
            return this.productType;
        }

        @Override // java.lang.Object
        public final boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ProductInfo)) {
                return false;
            }
            ProductInfo productInfo = (ProductInfo) obj;
            String str;
            String str2;
            // Offer tokens match when both are null or both are equal strings; a null on only one
            // side fails.
            return this.productId.equals(productInfo.getProductId()) && this.productType.equals(productInfo.getProductType()) && ((str = this.offerToken) == (str2 = productInfo.getOfferToken()) || (str != null && str.equals(str2)));
        }

        @Override // java.lang.Object
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{this.productId, this.productType, this.offerToken});
        }

        @Override // java.lang.Object
        @NonNull
        public final String toString() {
            return String.format("{id: %s, type: %s, offer token: %s}", this.productId, this.productType, this.offerToken);
        }

        public ProductInfo(JSONObject jSONObject, bp7 marker) {
            this.productId = jSONObject.optString("productId");
            this.productType = jSONObject.optString("productType");
            String offerTokenValue = jSONObject.optString("offerToken");
            // optString yields an empty string for a missing key, and an empty token is stored as
            // null, so a missing token and a blank one compare equal.
            this.offerToken = true != offerTokenValue.isEmpty() ? offerTokenValue : null;
        }
    }

    /**
     * Throws JSONException when the text is not a valid JSON object.
     */
    public PurchaseInfo(String str) throws JSONException {
        this.originalJson = str;
        JSONObject jSONObject = new JSONObject(str);
        this.parsedJson = jSONObject;
        JSONArray productsArray = jSONObject.optJSONArray("products");
        ArrayList arrayList = new ArrayList();
        if (productsArray != null) {
            for (int i = 0; i < productsArray.length(); i++) {
                JSONObject productJson = productsArray.optJSONObject(i);
                if (productJson != null) {
                    ProductInfo productInfo = new ProductInfo(productJson, null);
                    arrayList.add(productInfo);
                }
            }
        }
        this.products = arrayList;
    }
}

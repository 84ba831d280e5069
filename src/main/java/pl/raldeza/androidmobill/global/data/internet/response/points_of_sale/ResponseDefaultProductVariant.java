/*
 * Pairs a product id with a variant identifier. Both are kept as strings exactly as the JSON keys
 * "product_id" and "variant_identifier" supply them.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.SerializedName;

public class ResponseDefaultProductVariant {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("variant_identifier")
    private String variantIdentifier;


    public String getProductId() {
        return productId;
    }

    public String getVariantIdentifier() {
        return variantIdentifier;
    }

    @Override
    public String toString() {
        return "ResponseDefaultProductVariant{" +
                "productId=" + productId +
                ", variantIdentifier=" + variantIdentifier +
                '}';
    }
}

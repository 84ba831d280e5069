/*
 * Groups one point of sale with its company, its product list, its default product and variant
 * choices, and a major and minor number. Gson reads the JSON keys named in the annotations.
 * point_of_sale is the only field with a setter, so code can swap it after parsing while the rest
 * stay as parsed.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponsePointOfSaleInfo {

    @Expose
    @SerializedName("point_of_sale")
    private ResponsePointOfSale point_of_sale;

    @Expose
    @SerializedName("company")
    private ResponseCompany company;

    @Expose
    @SerializedName("products")
    private List<ResponseProducts> products;

    /**
     * Read from the JSON key "default", which names no field directly; each entry pairs a product
     * id with a variant identifier.
     */
    @Expose
    @SerializedName("default")
    private List<ResponseDefaultProductVariant> defaultProductVariantList;

    /**
     * Boxed Integers, so major and minor are null when absent. Unboxing them without a check
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("major")
    private Integer major;

    @Expose
    @SerializedName("minor")
    private Integer minor;

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public ResponsePointOfSale getPoint_of_sale() {
        return point_of_sale;
    }

    /**
     * Replaces the parsed point of sale and leaves company, products and defaults untouched.
     */
    public void setPoint_of_sale(ResponsePointOfSale p) {
        point_of_sale = p;
    }

    public ResponseCompany getCompany() {
        return company;
    }

    public List<ResponseProducts> getProducts() {
        return products;
    }

    public List<ResponseDefaultProductVariant> getDefaultProductVariantList() {
        return defaultProductVariantList;
    }


    /**
     * Omits the default variants, major and minor.
     */
    @Override
    public String toString() {
        return "ResponsePointOfSaleInfo{" +
                "point_of_sale=" + point_of_sale +
                ", company=" + company +
                ", products=" + products +
                '}';
    }
}

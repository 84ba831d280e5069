/*
 * One selectable option of a variant's additional field, with two labels, a value and a price
 * change. multiplyByNumberOfItems flags whether that change applies per item.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseVariantExtrasOptions {

    @Expose
    @SerializedName("label1")
    private String label1;

    @Expose
    @SerializedName("label2")
    private String label2;

    @Expose
    @SerializedName("value")
    private String value;

    /**
     * Kept as a string; it is not parsed or applied here.
     */
    @Expose
    @SerializedName("price_modify")
    private String priceModify;

    /**
     * A missing key leaves false.
     */
    @Expose
    @SerializedName("multiply_by_number_of_items")
    private boolean multiplyByNumberOfItems;

    public String getLabel1() {
        return label1;
    }

    public String getLabel2() {
        return label2;
    }

    public String getValue() {
        return value;
    }

    public String getPriceModify() {return priceModify; }

    public boolean getMultiplyByNumberOfItems() { return multiplyByNumberOfItems;  }

    /**
     * Omits priceModify and the multiply flag.
     */
    @Override
    public String toString() {
        return "ResponseVariantExtrasOptions{" +
                "label1='" + label1 + '\'' +
                ", label2='" + label2 + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}

/*
 * Serializable copy of one selectable option of a variant extra, built from a response option;
 * each of the five fields is copied once in the constructor and read back through a getter.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

import java.io.Serializable;

import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseVariantExtrasOptions;

public class VariantExtrasOptions implements Serializable {

    private String label1;
    private String label2;
    private String value;
    private String priceModify;
    /**
     * Primitive boolean, so it always has a value; it holds whatever getMultiplyByNumberOfItems
     * returned on the response option.
     */
    private boolean multiplyByNumberOfItems;


    /**
     * Throws NullPointerException if responseOption is null; nothing is checked or converted.
     */
    public VariantExtrasOptions(ResponseVariantExtrasOptions responseOption) {
        label1 = responseOption.getLabel1();
        label2 = responseOption.getLabel2();
        value = responseOption.getValue();
        priceModify = responseOption.getPriceModify();
        multiplyByNumberOfItems = responseOption.getMultiplyByNumberOfItems();
    }

    public String getLabel1() {
        return label1;
    }

    public String getLabel2() {
        return label2;
    }

    public String getValue() {
        return value;
    }

    public String getPriceModify() {
        return priceModify;
    }

    public boolean getMultiplyByNumberOfItems() {
        return multiplyByNumberOfItems;
    }
}

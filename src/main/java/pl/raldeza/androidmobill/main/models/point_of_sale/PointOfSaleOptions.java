/*
 * Serializable holder of two labels and a value. All three are set once in the constructor and are
 * only read after that, since the class has no setters.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

import java.io.Serializable;

public class PointOfSaleOptions implements Serializable{
    private String label1;
    private String label2;
    private String value;

    public PointOfSaleOptions(String label1, String label2, String value){
        this.label1 = label1;
        this.label2 = label2;
        this.value = value;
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
}

/*
 * Holds one extra chosen by the user: its name, value and price modifier string. If
 * multiplyByNumberOfItems is set, Variant.calculatePrice applies the modifier to every item, not
 * only the first one.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

public class PickedExtras {
    public String name;
    public String value;
    public String priceModify;
    public boolean multiplyByNumberOfItems = false;

    public PickedExtras() {

    }

    public PickedExtras(String name, String value, String priceModify, boolean multiplyByNumberOfItems) {
        this.name = name;
        this.value = value;
        this.priceModify = priceModify;
        this.multiplyByNumberOfItems = multiplyByNumberOfItems;
    }
}

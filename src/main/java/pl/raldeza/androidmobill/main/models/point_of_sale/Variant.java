/*
 * Copies one product variant from a server response. The price is kept as an int and printed with
 * a złoty suffix. The variant keeps at most MAX_EXTRAS extras. It works out totals in two ways:
 * calculatePrice uses the extras the user picked, and calculateDefaultPrice uses the default
 * option of each select extra. Both price the first item with every modifier and each further item
 * with only the modifiers flagged multiplyByNumberOfItems, then clamp the total at 0.
 * VariantComparator sorts variants by order.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseVariant;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseVariantExtras;
import pl.raldeza.androidmobill.util.MyStringUtils;

public class Variant implements Serializable {
    private String id;
    private String description;
    private String name;
    private String identifier;
    private int price = 0;
    /**
     * Stays -1 when the response carries no discount value.
     */
    private double mob = -1;
    /**
     * Not taken from the response; it is set through setOrder and read by VariantComparator.
     */
    private int order = 0;
    private int max = 0;
    private boolean phoneNumberRequired = false;
    private boolean userNameRequired;
    private boolean userDocumentRequired;
    private String messageSuccess;
    private String messageFail;
    /**
     * Null when the response had no extras list.
     */
    List<VariantExtras> extras;
    public final int MAX_EXTRAS = 30;
    private String buttonSmallLabel;
    private String buttonBigLabel;
    private boolean isReverseOrder;

    public Variant(ResponseVariant responseVariant) {
        id = responseVariant.getId();
        price = responseVariant.getPrice();
        if (responseVariant.getMobillion_discount() != null) {
            mob = Double.valueOf(responseVariant.getMobillion_discount());
        }
        description = responseVariant.getDescription();
        name = responseVariant.getName();
        identifier = responseVariant.getIdentifier();
        max = responseVariant.getMax();
        phoneNumberRequired = responseVariant.isPhoneNumberRequired();
        userNameRequired = responseVariant.isUserNameRequired();
        userDocumentRequired = responseVariant.isUserDocumentRequired();
        messageSuccess = responseVariant.getMessageSuccess();
        messageFail = responseVariant.getMessageFail();
        buttonSmallLabel = responseVariant.getButtonSmallLabel();
        buttonBigLabel = responseVariant.getButtonBigLabel();
        isReverseOrder = responseVariant.isReverseOrder();
        copyExtras(responseVariant.getExtras());
    }

    /**
     * Keeps only the first MAX_EXTRAS entries, in response order. A null input gives null extras,
     * and an empty one gives an empty list.
     */
    private void copyExtras(List<ResponseVariantExtras> responseVariantExtrasList) {
        if (responseVariantExtrasList != null) {
            extras = new LinkedList<VariantExtras>();
            int i = 0;
            for (ResponseVariantExtras responseVariantExtras : responseVariantExtrasList) {
                if (i < MAX_EXTRAS) {
                    VariantExtras variantExtras = new VariantExtras(responseVariantExtras);
                    extras.add(variantExtras);
                    i++;
                } else {
                    break;
                }
            }
        } else {
            extras = null;
        }
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getPrice() {
        return price;
    }

    public double getMob() {
        return mob;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getMax() {
        return max;
    }

    public boolean isPhoneNumberRequired() {
        return phoneNumberRequired;
    }

    public boolean isUserNameRequired() {
        return userNameRequired;
    }

    public boolean isUserDocumentRequired() {
        return userDocumentRequired;
    }

    public String getMessageSuccess() {
        return messageSuccess;
    }

    public String getMessageFail() {
        return messageFail;
    }

    public List<VariantExtras> getExtras() {
        return extras;
    }

    public String getButtonSmallLabel() {
        return buttonSmallLabel;
    }

    public String getButtonBigLabel() {
        return buttonBigLabel;
    }

    public boolean isReverseOrder() {
        return isReverseOrder;
    }

    @Override
    public String toString() {
        // The price is formatted by MyStringUtils.priceToString and followed by a złoty suffix.
        return name + " " + MyStringUtils.priceToString(getPrice()) + " zł";
    }

    /**
     * A quantity below 1 is treated as 1, and null entries in the picked list are skipped. Every
     * modifier is applied in list order to the running price of the first item. Example: quantity
     * 3 with one flagged extra gives m(price) + 2 × m(price); with an unflagged one it gives
     * m(price) + 2 × price.
     */
    public int calculatePrice(int quantity, List<PickedExtras> pickedExtrasList) {
        if (quantity < 1) {
            quantity = 1;
        }
        int result = price;

        if (pickedExtrasList != null) {
            for (PickedExtras item : pickedExtrasList) {
                if (item != null) {
                    result = MyStringUtils.modifyPrice(result, item.priceModify);
                }
            }
        }

        int priceForRestItems = 0;

        // Further items start again from the base price, not from the first item's result, so
        // unflagged modifiers count only once.
        if (quantity > 1) {
            priceForRestItems = price;
            if (pickedExtrasList != null) {
                for (PickedExtras item : pickedExtrasList) {
                    if (item != null && item.multiplyByNumberOfItems) {
                        priceForRestItems = MyStringUtils.modifyPrice(priceForRestItems, item.priceModify);
                    }
                }
            }
            priceForRestItems *= (quantity - 1);
        }

        result += priceForRestItems;
        // A total that comes out negative, for example after large discount modifiers, is shown as
        // 0.
        if (result < 0) {
            result = 0;
        }

        return result;
    }

    /**
     * Same first-item and rest-items scheme as calculatePrice, but it uses each select extra's
     * default option instead of picked extras. Extras are skipped entirely when the variant has
     * none.
     */
    public int calculateDefaultPrice(int quantity) {
        if (quantity < 1) {
            quantity = 1;
        }

        int result = price;
        if (extras != null) {
            result = calculateDefaultPriceFromExtras(result, false);
        }

        int priceForRestItems = 0;

        if (quantity > 1) {
            priceForRestItems = price;
            if (extras != null) {
                priceForRestItems = calculateDefaultPriceFromExtras(priceForRestItems, true);
            }
            priceForRestItems *= (quantity - 1);
        }

        result += priceForRestItems;
        if (result < 0) {
            result = 0;
        }

        return result;
    }

    /**
     * Only extras of type "select" that have options take part. A default index outside the
     * options falls back to option 0. When pricing the rest items, only options flagged to
     * multiply are applied.
     */
    private int calculateDefaultPriceFromExtras(int startPrice, boolean currentlyCalculateRestPrices) {
        int currentPrice = startPrice;
        for (VariantExtras extras : extras) {
            if (extras != null && extras.getType() != null && extras.getType().equals("select")) {
                if (extras.getOptions() != null && extras.getOptions().size() > 0) {
                    int defaultIndex = extras.getDefaultValueIndex();
                    if (defaultIndex < 0 || defaultIndex >= extras.getOptions().size()) {
                        defaultIndex = 0;
                    }
                    if (!currentlyCalculateRestPrices || extras.getOptions().get(defaultIndex).getMultiplyByNumberOfItems()) {
                        currentPrice = MyStringUtils.modifyPrice(currentPrice, extras.getOptions().get(defaultIndex).getPriceModify());
                    }
                }
            }
        }
        return currentPrice;
    }

    public static class VariantComparator implements Comparator<Variant> {
        @Override
        public int compare(Variant variant, Variant variant2) {
            // Sorts ascending by order; equal orders compare as 0, so their relative position
            // depends on the sort used.
            return ((Integer) variant.order).compareTo(variant2.getOrder());
        }
    }
}

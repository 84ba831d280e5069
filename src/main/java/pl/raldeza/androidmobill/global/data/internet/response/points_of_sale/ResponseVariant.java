/*
 * One buyable variant of a product. It holds its price, maximum, the personal data a buyer must
 * supply, result messages, button labels, an order-direction flag and a list of additional input
 * fields. Primitive fields stay 0 or false when their JSON keys are missing, so an absent "phone"
 * means no phone number is required. Fields without @SerializedName use their own names as keys.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseVariant {

    @Expose
    private String id;

    @Expose
    private String description;

    @Expose
    private String name;

    @Expose
    private String identifier;

    /**
     * Stored as an int exactly as sent, so a missing key gives a price of 0. No unit or scaling is
     * applied here.
     */
    @Expose
    private int price;

    @Expose
    private String mobillion_discount;

    @Expose
    @SerializedName("max")
    private int max;

    /**
     * The JSON keys "phone", "mob_name_req" and "mob_id_document_req" set these requirement flags,
     * and each defaults to false.
     */
    @Expose
    @SerializedName("phone")
    private boolean phoneNumberRequired;

    @Expose
    @SerializedName("mob_name_req")
    private boolean userNameRequired;

    @Expose
    @SerializedName("mob_id_document_req")
    private boolean userDocumentRequired;

    @Expose
    @SerializedName("message_success")
    private String messageSuccess;

    @Expose
    @SerializedName("message_fail")
    private String messageFail;

    /**
     * Package-private, so classes in this package can read or replace the list directly and not
     * only through getExtras.
     */
    @Expose
    @SerializedName("additional_fields")
    List<ResponseVariantExtras> extras;

    @Expose
    @SerializedName("button_small_label")
    private String buttonSmallLabel;

    @Expose
    @SerializedName("button_big_label")
    private String buttonBigLabel;

    /**
     * The JSON key "reverse" sets this flag, read through isReverseOrder.
     */
    @Expose
    @SerializedName("reverse")
    private boolean isReverseOrder;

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

    public String getMobillion_discount() {
        return mobillion_discount;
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

    public List<ResponseVariantExtras> getExtras() {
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

    /**
     * Prints only part of the fields and quotes the numeric price and max like strings.
     */
    @Override
    public String toString() {
        return "ResponseVariant{" +
                "id='" + id + '\'' +
                ", description='" + description + '\'' +
                ", name='" + name + '\'' +
                ", identifier='" + identifier + '\'' +
                ", price='" + price + '\'' +
                ", max='" + max + '\'' +
                ", mobillion_discount='" + mobillion_discount + '\'' +
                '}';
    }
}

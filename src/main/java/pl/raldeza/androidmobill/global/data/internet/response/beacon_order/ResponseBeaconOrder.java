/*
 * Plain data holder that Gson fills from one order JSON object and the app reads through getters
 * only, since there are no setters. Fields without @SerializedName take their JSON key from the
 * field name itself, while the camelCase fields are renamed through the annotation. Missing
 * primitive values stay 0 or false, and missing object values stay null. toString builds a debug
 * string from part of the fields.
 */
package pl.raldeza.androidmobill.global.data.internet.response.beacon_order;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResponseBeaconOrder {

    /**
     * When a key is absent these stay 0, so a zero price or status cannot be told apart from a
     * missing one.
     */
    private int total_amount, status, mobillon_price;
    /**
     * Matched to JSON keys by their exact snake_case names; quantity is kept as text, so callers
     * must parse it before doing arithmetic with it.
     */
    private String product_name, variant_identifier,
            user_id, quantity, product_data, pos_identifier;

    @SerializedName("payment_needed")
    private boolean paymentNeeded;

    @SerializedName("reverse")
    private boolean isReverseOrder;

    /**
     * Boxed, so a missing or null reg_company_id stays null instead of turning into 0 the way the
     * primitive companyId below does.
     */
    @SerializedName("reg_company_id")
    private Long regulationId;

    @SerializedName("company_id")
    private long companyId;

    /**
     * Has no annotation, so it is bound to the key foreign_transaction_id, while its getter uses
     * camelCase.
     */
    private String foreign_transaction_id;

    /**
     * Gson builds these Dates with the date format set on its builder, and text that does not
     * match that format makes deserialization fail.
     */
    private Date updated_at, created_at;
    private long id;
    private String description;

    @Override
    public String toString() {
        // Prints only the snake_case fields and wraps every value in single quotes, numbers
        // included. The payment, reverse, company, regulation and foreign transaction values are
        // left out.
        return "ResponseBeaconOrder{" +
                "total_amount='" + total_amount + '\'' +
                ", status='" + status + '\'' +
                ", product_name='" + product_name + '\'' +
                ", variant_identifier='" + variant_identifier + '\'' +
                ", mobillon_price='" + mobillon_price + '\'' +
                ", id='" + id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", description='" + description + '\'' +
                ", created_at='" + created_at + '\'' +
                ", user_id='" + user_id + '\'' +
                ", quantity='" + quantity + '\'' +
                ", product_data='" + product_data + '\'' +
                ", pos_identifier='" + pos_identifier + '\'' +
                '}';
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public int getStatus() {
        return status;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getVariant_identifier() {
        return variant_identifier;
    }

    public int getMobillon_price() {
        return mobillon_price;
    }

    public long getId() {
        return id;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getProduct_data() {
        return product_data;
    }

    public String getPos_identifier() {
        return pos_identifier;
    }

    public String getForeignTransactionId() {
        return foreign_transaction_id;
    }

    public long getCompanyId() {
        return companyId;
    }

    public boolean isPaymentNeeded() {
        return paymentNeeded;
    }

    /**
     * Returns the field named isReverseOrder, which is bound to the JSON key "reverse".
     */
    public boolean isReverseOrder() {
        return isReverseOrder;
    }

    public Long getRegulationId() {
        return regulationId;
    }
}

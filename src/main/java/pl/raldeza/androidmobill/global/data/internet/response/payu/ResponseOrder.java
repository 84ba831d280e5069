package pl.raldeza.androidmobill.global.data.internet.response.payu;

import com.google.gson.annotations.SerializedName;

/**
 * Bare reply of the mobillon order call: the order to pay for, with its amount in złoty.
 */
public class ResponseOrder {

    /**
     * A missing order_id reads as 0.
     */
    @SerializedName("order_id")
    private long orderId;

    /**
     * A double, so an amount such as 12.30 is held only approximately. Turning it into grosze
     * needs rounding.
     */
    @SerializedName("total_amount")
    private double totalAmount;

    @SerializedName("description")
    private String description;

    public long getOrderId() {
        return orderId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getDescription() {
        return description;
    }
}

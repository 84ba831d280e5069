/*
 * Describes one sold ticket, either read by Gson from snake_case JSON keys or copied from a
 * ResponseBeaconOrder through from. There are no setters, so Gson reflection and from are the only
 * ways the fields change. from copies ten of the sixteen fields. It leaves company name, foreign
 * description, variant name, avatar, QR code and valid-to date as they were, which is null on a
 * fresh instance. Getters return fields unchanged, and some keep snake_case names such as
 * getProduct_name and getUpdated_at.
 */
package pl.raldeza.androidmobill.global.data.internet.response.sold_tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import pl.raldeza.androidmobill.global.data.internet.response.beacon_order.ResponseBeaconOrder;

public class ResponseSoldTicket {
    @SerializedName("id")
    @Expose
    private long backendId;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("total_amount")
    @Expose
    private int totalAmount;
    @SerializedName("mobillon_price")
    @Expose
    private int mobillonPrice;

    @SerializedName("company_id")
    @Expose
    private long companyId;

    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("updated_at")
    @Expose
    private Date updated_at;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("foreign_description")
    @Expose
    private String foreignDescription;
    @SerializedName("variant_name")
    @Expose
    private String variantName;
    /**
     * Held as a String although totalAmount is an int, and from assigns it straight from the
     * beacon order's getQuantity.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("qr_code")
    @Expose
    private String qrCode;
    @SerializedName("valid_to")
    @Expose
    private Date validTo;
    /**
     * The JSON key is reverse; the is prefix appears only in the Java field and getter names.
     */
    @SerializedName("reverse")
    @Expose
    private boolean isReverseOrder;

    public int getStatus() {
        return status;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getDescription() {
        return description;
    }

    public String getProduct_name() {
        return productName;
    }

    public String getVariantName() {
        return variantName;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getMobillonPrice() {
        return mobillonPrice;
    }

    public String getForeignDescription() {
        return foreignDescription;
    }

    public Date getValidTo() {
        return validTo;
    }

    public long getBackendId() {
        return backendId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public boolean isReverseOrder() {
        return isReverseOrder;
    }

    /**
     * Prints only seven fields and puts quotes even around the numeric status and total amount.
     * Ids, prices, QR code and every date except updated_at are left out.
     */
    @Override
    public String toString() {
        return "ResponseSoldTicket{" +
                "status='" + status + '\'' +
                ", total_amount='" + totalAmount + '\'' +
                ", company_name='" + companyName + '\'' +
                ", product_name='" + productName + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", description='" + description + '\'' +
                ", quantity='" + quantity + '\'' +
                '}';
    }

    /**
     * Overwrites fields in place instead of building a new object. On an instance already filled
     * by Gson, the six fields it does not copy keep their JSON values next to the copied ones.
     */
    public void from(ResponseBeaconOrder responseBeaconOrder) {
        this.backendId = responseBeaconOrder.getId();
        this.status = responseBeaconOrder.getStatus();
        this.totalAmount = responseBeaconOrder.getTotal_amount();
        this.productName = responseBeaconOrder.getProduct_name();
        this.updated_at = responseBeaconOrder.getUpdated_at();
        this.quantity = responseBeaconOrder.getQuantity();
        this.mobillonPrice = responseBeaconOrder.getMobillon_price();
        this.description = responseBeaconOrder.getDescription();
        this.companyId = responseBeaconOrder.getCompanyId();
        this.isReverseOrder = responseBeaconOrder.isReverseOrder();
    }
}

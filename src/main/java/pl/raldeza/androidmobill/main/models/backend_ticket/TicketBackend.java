/*
 * Holds one ticket or order record as plain fields filled once by the constructor and read through
 * getters, with no setters. Timestamps arrive as nullable epoch-millisecond Longs and are stored
 * as Date objects, or left null when absent. The status field is a plain int that callers compare
 * against the STATUS_ constants declared here.
 */
package pl.raldeza.androidmobill.main.models.backend_ticket;

import java.util.Date;

public class TicketBackend {

    /**
     * Values 0 to 4 for the status field; the constructor stores any int it is given without
     * checking it against this range.
     */
    public static final int STATUS_NEW_ORDER = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_PAYMENT_REFUSED = 3;
    public static final int STATUS_REVERSE_PAYMENT = 4;

    private long id;
    private Date created_at;
    private String description;
    private int mobillon_price;
    private String pos_identifier;
    private String avatar;
    private String product_name;
    private String quantity;
    private int status;
    private int total_amount;
    private Date updated_at;
    private String user_id;
    private String qrCode;
    private String pos_description;
    private String variant_name;
    private String foreign_description;
    private Date validTo;
    /**
     * Boxed, so unlike id it can be null when the constructor receives null.
     */
    private Long backendId;
    private long companyId;
    private boolean isReverseOrder;

    /**
     * Each nullable Long timestamp becomes a Date only when present; a null argument leaves the
     * matching field null, so the getters can return null.
     */
    public TicketBackend(long id, Long created_destAt, String description, int mobillon_price, String pos_identifier, String avatar, String product_name, String quantity, int status, int total_amount, Long updated_dateAt, String user_id, String qrCode, String pos_description, String variant_name, String foreign_description, Long validTo, Long backendId,  long companyId, boolean isReverseOrder) {
        this.id = id;
        if (created_destAt != null) {
            this.created_at = new Date(created_destAt);
        }
        this.description = description;
        this.mobillon_price = mobillon_price;
        this.pos_identifier = pos_identifier;
        this.avatar = avatar;
        this.product_name = product_name;
        this.quantity = quantity;
        this.status = status;
        this.total_amount = total_amount;
        if (updated_dateAt != null) {
            this.updated_at = new Date(updated_dateAt);
        }
        this.user_id = user_id;
        this.qrCode = qrCode;
        this.pos_description = pos_description;
        this.variant_name = variant_name;
        this.foreign_description = foreign_description;
        // The null test must come first, because comparing the Long to 0 unboxes it and would
        // throw on null; a value of 0 is also treated as no expiry, so validTo 0L gives
        // getValidTo() null.
        if (validTo != null && validTo != 0) {
            this.validTo = new Date (validTo);
        }
        this.backendId = backendId;
        this.companyId = companyId;
        this.isReverseOrder = isReverseOrder;
    }

    public long getId() {
        return id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public int getMobillon_price() {
        return mobillon_price;
    }

    public String getPos_identifier() {
        return pos_identifier;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getPos_description() {
        return pos_description;
    }

    public String getVariantName() {
        return variant_name;
    }

    public String getForeignDescription() {
        return foreign_description;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this record.
     */
    public Date getValidTo() {
        return validTo;
    }

    public Long getBackendId() {
        return backendId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public boolean isReverseOrder() {
        return isReverseOrder;
    }
}

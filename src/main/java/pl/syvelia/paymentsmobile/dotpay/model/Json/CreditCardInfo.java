/*
 * Holds one saved payment card both as a Gson-mapped JSON model and as an ORMLite table row. The
 * SerializedName annotations bind the snake_case JSON keys to the camelCase fields. The brand is
 * stored as a foreign row that ORMLite creates and refreshes together with the card. Fields
 * without DatabaseField live in memory only. The equals and hashCode methods check the same
 * fields, including the generated id, so a card before insert (id 0) and after insert compare
 * unequal.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class CreditCardInfo {

    /**
     * Column name of the brand foreign key, exposed so that queries can filter cards by brand.
     */
    public static final String FIELD_NAME_BRAND = "brand";

    /**
     * The database assigns this key on insert. allowGeneratedIdInsert also lets a row carrying a
     * nonzero id be inserted with that id.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private long id;

    /**
     * A no-arg constructor lets ORMLite and Gson build instances reflectively. The field
     * initializers still run, so isCvvRequired starts as true.
     */
    public CreditCardInfo() {
    }

    /**
     * Brand, unregisterUrl, cvv and channelId stay unset here. isRemoved stays false.
     */
    public CreditCardInfo(String maskedNumber, String creditCardId, String date, boolean isCvvRequired) {
        this.maskedNumber = maskedNumber;
        this.creditCardId = creditCardId;
        this.date = date;
        this.isCvvRequired = isCvvRequired;
    }

    public boolean isCvvRequired() {
        return isCvvRequired;
    }

    public void setCvvRequired(boolean cvvRequired) {
        isCvvRequired = cvvRequired;
    }

    @DatabaseField
    private boolean isCvvRequired = true;

    @DatabaseField
    @SerializedName("masked_number")
    private String maskedNumber;

    @DatabaseField
    @SerializedName("credit_card_id")
    private String creditCardId;

    @DatabaseField(columnName = FIELD_NAME_BRAND,
            foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Brand brand;

    @DatabaseField
    @SerializedName("unregister_url")
    private String unregisterUrl;

    /**
     * Has no DatabaseField, so the CVV is never written to the table. It still appears in
     * toString, equals and hashCode.
     */
    private String cvv;

    @DatabaseField
    private String date;

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public String getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(String creditCardId) {
        this.creditCardId = creditCardId;
    }

    public Brand getBrand() {
        // Returns a new empty Brand instead of null so that callers can chain calls on the result.
        // The new instance is not stored, so the field stays null and each call returns a
        // different object.
        if (brand == null) {
            return new Brand();
        }
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getUnregisterUrl() {
        return unregisterUrl;
    }

    public void setUnregisterUrl(String unregisterUrl) {
        this.unregisterUrl = unregisterUrl;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Persisted flag that starts false. It takes part in equals and hashCode.
     */
    @DatabaseField
    private boolean isRemoved = false;

    @DatabaseField
    private int channelId;

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "CreditCardInfo{" +
                "id=" + id +
                ", maskedNumber='" + maskedNumber + '\'' +
                ", creditCardId='" + creditCardId + '\'' +
                ", unregisterUrl='" + unregisterUrl + '\'' +
                ", cvv='" + cvv + '\'' +
                ", date='" + date + '\'' +
                ", channelId=" + channelId +
                ", brand=" + brand +
                ", isRemoved=" + isRemoved +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CreditCardInfo that = (CreditCardInfo) o;

        // The generated id is compared first, so two rows with identical card data but different
        // ids are unequal.
        if (id != that.id)
            return false;
        if (channelId != that.channelId)
            return false;
        if (isRemoved != that.isRemoved)
            return false;
        // Each nullable field is compared null-safely: two nulls match, and one null against a
        // value does not.
        if (maskedNumber != null ? !maskedNumber.equals(that.maskedNumber) : that.maskedNumber != null)
            return false;
        if (creditCardId != null ? !creditCardId.equals(that.creditCardId) : that.creditCardId != null)
            return false;
        if (unregisterUrl != null ? !unregisterUrl.equals(that.unregisterUrl) : that.unregisterUrl != null)
            return false;
        if (cvv != null ? !cvv.equals(that.cvv) : that.cvv != null)
            return false;
        if (date != null ? !date.equals(that.date) : that.date != null)
            return false;
        return !(brand != null ? !brand.equals(that.brand) : that.brand != null);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half; for id = 1
        // this gives 1. Each later field is then mixed in as 31 * result + its hash, with a null
        // field adding 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (maskedNumber != null ? maskedNumber.hashCode() : 0);
        result = 31 * result + (creditCardId != null ? creditCardId.hashCode() : 0);
        result = 31 * result + (unregisterUrl != null ? unregisterUrl.hashCode() : 0);
        result = 31 * result + (cvv != null ? cvv.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + channelId;
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (isRemoved ? 1 : 0);
        return result;
    }
}

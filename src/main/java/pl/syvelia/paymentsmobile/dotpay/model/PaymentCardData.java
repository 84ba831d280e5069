/*
 * Holds the six strings typed for a card registration, fixed at construction, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, since values are written and read back by position.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card data typed by the user for a registration.
 */
public class PaymentCardData implements Parcelable {

    private final String cardNumber;
    private final String cvv;
    private final String firstName;
    private final String lastName;
    private final String expirationMonth;
    private final String expirationYear;

    public PaymentCardData(String cardNumber, String cvv, String firstName, String lastName, String expirationMonth, String expirationYear) {
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }

    protected PaymentCardData(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow the write order: number,
        // CVV, first name, last name, month, year.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or reordering a field here needs the same change in the Parcel constructor, or
        // values land in the wrong fields.
        dest.writeString(cardNumber);
        dest.writeString(cvv);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this for Android to rebuild the object from a parcel and to make typed
     * arrays.
     */
    public static final Creator<PaymentCardData> CREATOR = new Creator<PaymentCardData>() {
        @Override
        public PaymentCardData createFromParcel(Parcel in) {
            return new PaymentCardData(in);
        }

        @Override
        public PaymentCardData[] newArray(int size) {
            return new PaymentCardData[size];
        }
    };
}

/*
 * Carries a wallet card between Android components as a Parcelable. The public constructors fill
 * only the number, or the number, expiry and CVC. The id and masked number have no setter here and
 * arrive only through the parcel constructor. The parcel constructor reads the five strings in the
 * order writeToParcel writes them.
 */
package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallet card. Sent with the number alone to check it, or with expiry ("MM/YY") and CVC to
 * add it; the wallet lists cards with their id and masked number.
 */
public class CreditCard implements Parcelable {

    private String id;
    private String number;
    private String maskedNumber;
    private String expire;
    private String cvc2;

    public CreditCard(String number) {
        this.number = number;
    }

    public CreditCard(String number, String expire, String cvc2) {
        this.number = number;
        this.expire = expire;
        this.cvc2 = cvc2;
    }

    /**
     * Reads must follow the write order: id, number, maskedNumber, expire, cvc2. Swapping two
     * reads would silently put one value into another field.
     */
    protected CreditCard(Parcel in) {
        id = in.readString();
        number = in.readString();
        maskedNumber = in.readString();
        expire = in.readString();
        cvc2 = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and come back as null.
        dest.writeString(id);
        dest.writeString(number);
        dest.writeString(maskedNumber);
        dest.writeString(expire);
        dest.writeString(cvc2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild cards and card arrays from a
     * parcel.
     */
    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}

/*
 * Holds a card number, first and last name and an email as mutable strings. The names and the
 * email each have a getter and a setter, while the card number has only a getter.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * Card row edited in CreditCardInflater.
 */
public class PaymentCardDataTemp {

    private String cardNumber;
    private String firstName;
    private String lastName;
    private String email;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

/*
 * Gathers the client data, SMS code and consents through setters. Only the phone and the terms
 * consent can be read back from this class.
 */
package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Body of the wallet registration end and of account creation: the client's data, the SMS code
 * and the consents.
 */
public class RegistrationFinalize {

    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String smsCode;
    /**
     * Defaults to false, so a body built without calling setAcceptTos reads as terms not accepted.
     */
    private boolean acceptTos;
    private boolean acceptMarketing;
    /**
     * Like the other consent flags, this starts false until its setter is called.
     */
    private boolean acceptMarketingReceiving;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public boolean isAcceptTos() {
        return acceptTos;
    }

    public void setAcceptTos(boolean acceptTos) {
        this.acceptTos = acceptTos;
    }

    public void setAcceptMarketing(boolean acceptMarketing) {
        this.acceptMarketing = acceptMarketing;
    }

    public void setAcceptMarketingReceiving(boolean acceptMarketingReceiving) {
        this.acceptMarketingReceiving = acceptMarketingReceiving;
    }
}

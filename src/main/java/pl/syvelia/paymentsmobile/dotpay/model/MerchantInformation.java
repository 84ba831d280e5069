package pl.syvelia.paymentsmobile.dotpay.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentDetails;

/**
 * Reply of the channels call: the merchant's channels, the forms they need, the countries and
 * the payment's details. Missing lists are empty.
 */
public class MerchantInformation {

    private List<Channel> channels = new ArrayList<>();
    private List<Form> forms = new ArrayList<>();
    private List<Country> countries = new ArrayList<>();
    /**
     * The JSON key is snake_case, so it is mapped onto the camel-case field.
     */
    @SerializedName("payment_details")
    private PaymentDetails paymentDetails;

    public List<Channel> getChannels() {
        return channels;
    }

    public List<Form> getForms() {
        return forms;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * Unlike the lists, this has no default and is null when the reply has no payment details.
     */
    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }
}

/*
 * An empty model with no fields. Its toString always returns the text Fields{}.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

public class Fields {

    @Override
    public String toString() {
        return "Fields{" +
                '}';
    }
}

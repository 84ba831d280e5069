package pl.syvelia.paymentsmobile.dotpay.model.Json;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A form that the payment page needs for some channels, e.g. "personal_data" or "credit_card".
 */
public class Form {

    /**
     * The snake_case name matches the JSON key; renaming it stops it being filled.
     */
    private String form_name;
    /**
     * Starts empty, so a form sent without fields gives an empty collection.
     */
    private Collection<Field> fields = new ArrayList<>();

    public String getForm_name() {
        return form_name;
    }

    public Collection<Field> getFields() {
        return fields;
    }
}

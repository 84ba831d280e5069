package pl.syvelia.paymentsmobile.dotpay.model.Json;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One option of a select field, such as a country with the fields it makes required.
 */
public class Choice {

    private String value;
    private String label;
    /**
     * Starts empty; getFields() hands out this collection itself, not a copy.
     */
    private Collection<Field> fields = new ArrayList<>();

    public String getValue() {
        return value;
    }

    public Collection<Field> getFields() {
        return fields;
    }

    /**
     * Shown in spinners: the label, or the value when there is none.
     */
    @Override
    public String toString() {
        // Null only when both label and value are missing.
        return label != null ? label : value;
    }
}

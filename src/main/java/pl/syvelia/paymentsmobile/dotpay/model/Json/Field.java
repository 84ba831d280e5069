package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of a form: its name as the payment page expects it, whether it is required
 * ("true"/"false"), the regex its value must match, a default and its type. A select field
 * lists its choices.
 */
public class Field {

    public enum Type {
        Text,
        Check,
        Select
    }

    private String name;
    /**
     * Kept as the text "true" or "false", so compare it as a string, not as a boolean.
     */
    private String required;
    private String regex;
    /**
     * "default" is a Java keyword, so the JSON key is mapped onto another name.
     */
    @SerializedName("default")
    private String defaultValue;
    private String type;
    /**
     * Starts empty, so a field sent without choices has an empty list rather than null.
     */
    private List<Choice> choices = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getRequired() {
        return required;
    }

    public String getRegex() {
        return regex;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    /**
     * "check" and "select" (any case) give those types; anything else is a text field.
     */
    public Type getParsedType() {
        // With the literal on the left, a null type falls through to Text instead of throwing.
        if ("check".equalsIgnoreCase(type)) {
            return Type.Check;
        } else if ("select".equalsIgnoreCase(type)) {
            return Type.Select;
        }
        return Type.Text;
    }
}

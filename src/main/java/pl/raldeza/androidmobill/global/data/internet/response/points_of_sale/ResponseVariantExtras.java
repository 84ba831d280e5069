/*
 * Describes one additional input field of a variant: name, icon, type, label, keyboard, default
 * value and index, limits and a list of selectable options. Gson fills each field from its
 * annotated key. Limits are strings, so any numeric use needs parsing by the caller.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseVariantExtras {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("default_value")
    private String defaultValue;

    /**
     * The "min" and "max" keys come in as strings and are not parsed or compared here.
     */
    @Expose
    @SerializedName("min")
    private String minValue;

    @Expose
    @SerializedName("max")
    private String maxValue;

    /**
     * A primitive int, so a missing "default_value_index" reads as 0, the same value as an
     * explicit first index.
     */
    @Expose
    @SerializedName("default_value_index")
    private int defaultValueIndex;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("label")
    private String label;

    /**
     * Package-private like ResponseVariant.extras. It is null when "options" is absent.
     */
    @Expose
    @SerializedName("options")
    List<ResponseVariantExtrasOptions> options;

    @Expose
    @SerializedName("keyboard")
    private String keyboard;


    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public int getDefaultValueIndex() {
        return defaultValueIndex;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public List<ResponseVariantExtrasOptions> getOptions() {
        return options;
    }

    public String getKeyboard() {
        return keyboard;
    }

    @Override
    public String toString() {
        return "ResponseVariantExtras{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", defaultValueIndex='" + defaultValueIndex + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}

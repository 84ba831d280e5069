/*
 * Turns one server response describing an extra input for a point-of-sale variant into a
 * serializable model. The package-private constructor copies each scalar field as received and
 * converts the nested response options into VariantExtrasOptions through copyOptions. After
 * construction the object is read only through getters. No field is validated or given a default.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseVariantExtras;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseVariantExtrasOptions;

public class VariantExtras implements Serializable {

    /**
     * String constants for the kinds of input and keyboard a variant extra may name; the
     * constructor stores type and keyboard exactly as received and never compares them with these
     * values.
     */
    public static final String TYPE_EDIT = "input";
    public static final String TYPE_TIMEPICKER = "timepicker";
    public static final String TYPE_DATETIMEPICKER = "datetimepicker";
    public static final String TYPE_DATEPICKER = "datepicker";
    public static final String TYPE_SPINNER = "select";

    public static final String KEYBOARD_DIGITS = "digits";
    public static final String KEYBOARD_CHARS = "chars";
    public static final String KEYBOARD_BIG = "big";


    private String name;
    private String icon;
    private String label;
    private String defaultValue;
    private String minValue;
    private String maxValue;
    private int defaultValueIndex;
    private String type;

    private String keyboard;

    /**
     * Package-private, so same-package code can reach it directly; it is null when the response
     * carried no options list.
     */
    List<VariantExtrasOptions> options;


    /**
     * Must run with a non-null response object; each getter's value is fixed here and never
     * changes afterwards.
     */
    VariantExtras(ResponseVariantExtras responseVariantExtras) {
        name = responseVariantExtras.getName();
        icon = responseVariantExtras.getIcon();
        label = responseVariantExtras.getLabel();
        defaultValue = responseVariantExtras.getDefaultValue();
        minValue = responseVariantExtras.getMinValue();
        maxValue = responseVariantExtras.getMaxValue();
        defaultValueIndex = responseVariantExtras.getDefaultValueIndex();
        type = responseVariantExtras.getType();
        keyboard = responseVariantExtras.getKeyboard();
        copyOptions(responseVariantExtras.getOptions());
    }

    /**
     * A null response list leaves options null rather than empty, so getOptions callers must check
     * for null. Otherwise each response option is wrapped in a new VariantExtrasOptions in
     * iteration order, so three response options yield a three-element LinkedList.
     */
    private void copyOptions(List<ResponseVariantExtrasOptions> responseOptionsExtras) {
        if (responseOptionsExtras != null) {
            options = new LinkedList<VariantExtrasOptions>();
            for (ResponseVariantExtrasOptions responseOption : responseOptionsExtras) {
                VariantExtrasOptions option = new VariantExtrasOptions(responseOption);
                options.add(option);
            }
        } else {
            options = null;
        }
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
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

    /**
     * Returns the field itself, so changes made through the returned list change this object.
     */
    public List<VariantExtrasOptions> getOptions() {
        return options;
    }

    public String getKeyboard() {
        return keyboard;
    }
}

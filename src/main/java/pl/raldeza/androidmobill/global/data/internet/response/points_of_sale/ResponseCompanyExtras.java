/*
 * A description and label pair that makes up one entry of a company's "buttons" list. Gson fills
 * it, or code builds it with the two-argument constructor. It is Serializable, so it can be passed
 * wherever Java serialization is used.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseCompanyExtras implements Serializable {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("label")
    private String label;

    /**
     * A no-argument constructor kept next to the two-argument one, so that instances can be
     * created empty and filled field by field.
     */
    public ResponseCompanyExtras() {
    }

    public ResponseCompanyExtras(String description, String label) {
        this.description = description;
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "ResponseCompanyExtras{" +
                "description='" + description + '\'' +
                ", label='" + label + '\'' +
                '}';
    }
}

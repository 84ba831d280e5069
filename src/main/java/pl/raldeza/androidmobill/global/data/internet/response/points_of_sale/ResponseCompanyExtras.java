package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the company's "buttons" list. Either text may be null when missing.
 */
public class ResponseCompanyExtras {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("label")
    private String label;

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

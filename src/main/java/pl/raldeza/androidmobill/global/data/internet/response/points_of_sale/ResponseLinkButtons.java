/*
 * One link button with a label and a link. Gson fills both from JSON keys matching the field
 * names, since neither field has a @SerializedName.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ResponseLinkButtons implements Serializable{
    @Expose
    private String label;
    @Expose
    private String link;

    public String getLink() {
        return link;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "ResponseLinkButtons{" +
                "label='" + label + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}

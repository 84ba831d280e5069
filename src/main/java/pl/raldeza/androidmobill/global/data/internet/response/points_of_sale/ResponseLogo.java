package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.SerializedName;

/**
 * Logo of a company or point of sale: its path on the Rails backend.
 */
public class ResponseLogo {

    /**
     * Gson leaves this null when the url key is absent or null.
     */
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}

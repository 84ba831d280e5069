/*
 * Carries one point of sale as Gson reads it: ids, texts, logo, link buttons, display switches,
 * icons, tab titles and a special message. Fields without @SerializedName take JSON keys equal to
 * their names. Optional switches and the TTL are boxed types, so a missing key leaves them null
 * instead of false or 0. Callers must check for null before unboxing them.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponsePointOfSale {

    @Expose
    private int id;

    @Expose
    private int identifier;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    private ResponseLogo logo;

    @Expose
    @SerializedName("short_description")
    private String shortDescription;

    @Expose
    @SerializedName("pos_name")
    private String posName;

    /**
     * The field name copies the JSON key; getLink_buttons returns the same list object, and the
     * list is null when the key is absent.
     */
    @Expose
    @SerializedName("link_buttons")
    private List<ResponseLinkButtons> link_buttons;

    /**
     * Boolean rather than boolean, so an absent key gives null. Using it directly in an if or
     * assigning it to a boolean then throws NullPointerException.
     */
    @Expose
    @SerializedName("show_price_buy")
    private Boolean showPriceBuy;

    @Expose
    @SerializedName("search_by_description")
    private Boolean searchByDescription;

    /**
     * Boxed like the switches above, so it is null rather than 0 when the server omits "pos_ttl".
     */
    @Expose
    @SerializedName("pos_ttl")
    private Integer posTTL;

    @Expose
    @SerializedName("products_icon")
    private String productsIcon;

    @Expose
    @SerializedName("variants_icon")
    private String variantsIcon;

    /**
     * The JSON keys "tab_left" and "tab_right" fill the details tab title and the completed-orders
     * tab title respectively.
     */
    @Expose
    @SerializedName("tab_left")
    private String tabDetailsTitle;

    @Expose
    @SerializedName("tab_right")
    private String tabOrdersDoneTitle;

    @Expose
    @SerializedName("special_message")
    private String specialMessage;

    @Expose
    @SerializedName("special_message_title")
    private String specialMessageTitle;



    public int getId() {
        return id;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getDescription() {
        return description;
    }

    public ResponseLogo getLogo() {
        return logo;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getPosName() {
        return posName;
    }

    public Boolean getShowPriceBuy() {
        return showPriceBuy;
    }

    public Boolean getSearchByDescription() {
        return searchByDescription;
    }

    public Integer getPosTTL() {
        return posTTL;
    }

    public String getProductsIcon() {
        return productsIcon;
    }

    public String getVariantsIcon() {
        return variantsIcon;
    }

    public List<ResponseLinkButtons> getLink_buttons() {
        return link_buttons;
    }

    public String getTabDetailsTitle() {
        return tabDetailsTitle;
    }

    public String getTabOrdersDoneTitle() {
        return tabOrdersDoneTitle;
    }

    public String getSpecialMessage() {
        return specialMessage;
    }

    public String getSpecialMessageTitle() {
        return specialMessageTitle;
    }

    /**
     * Prints only ids, description, logo, short description and link buttons, and quotes the
     * numeric ids.
     */
    @Override
    public String toString() {
        return "ResponsePointOfSale{" +
                "id='" + id + '\'' +
                ", identifier='" + identifier + '\'' +
                ", description='" + description + '\'' +
                ", logo=" + logo +
                ", shortDescription='" + shortDescription + '\'' +
                ", link_buttons=" + link_buttons +
                '}';
    }
}

/*
 * Describes a company from a point-of-sale reply: its id, name, description, logo, purchase
 * prompt, field type and merchant id, plus a list of extra entries. Gson fills each field from the
 * JSON key named in its annotation, and the class only exposes getters.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseCompany {

    @SerializedName("id")
    private long id;

    @SerializedName("description")
    private String description;

    @SerializedName("logo")
    private ResponseLogo logo;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key "buttons" fills this list of ResponseCompanyExtras. It is null when the key is
     * missing.
     */
    @SerializedName("buttons")
    private List<ResponseCompanyExtras> extrasList;

    @SerializedName("prompt_when_buying")
    private String prompt;

    @SerializedName("field_type")
    private String fieldType;

    @SerializedName("merchant_id")
    private String merchantId;

    public long getId() {
        return id;
    }

    public ResponseLogo getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getFieldType() {return fieldType;}

    public List<ResponseCompanyExtras> getExtrasList() {
        return extrasList;
    }

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * Prints only id, logo and name, and quotes the numeric id.
     */
    @Override
    public String toString() {
        return "ResponseCompany{" +
                "id='" + id + '\'' +
                ", logo=" + logo +
                ", name='" + name + '\'' +
                '}';
    }
}

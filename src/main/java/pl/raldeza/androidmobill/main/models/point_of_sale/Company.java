/*
 * Serializable company record built from server response data. The response extras are converted
 * into CompanyExtras objects. fieldType is kept as a raw string and checked against the FIELD_TYPE
 * constants through isFieldType.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseCompanyExtras;

public class Company implements Serializable {
    /**
     * Known fieldType values; compare them with isFieldType rather than reading fieldType
     * directly.
     */
    public static final String FIELD_TYPE_NONE = "none";
    public static final String FIELD_TYPE_CHARS = "chars";
    public static final String FIELD_TYPE_DIGITS = "digits";
    public static final String FIELD_TYPE_BIG = "big";

    private long id;
    private String logoUrl;
    private String name;
    private String description;
    private String prompt;
    private String fieldType;
    private List<CompanyExtras> extrasList;
    private String merchantId;

    /**
     * extrasList stays null when extras is null, and an empty response list gives an empty list.
     * Entry order is kept, and only description and label are copied from each entry.
     */
    private void copyExtras(List<ResponseCompanyExtras> extras) {
        if (extras != null) {
            extrasList = new ArrayList<CompanyExtras>(extras.size());
            for (ResponseCompanyExtras responseCompanyExtras : extras) {
                CompanyExtras companyExtras = new CompanyExtras(
                        responseCompanyExtras.getDescription(),
                        responseCompanyExtras.getLabel()
                );
                extrasList.add(companyExtras);
            }
        }
    }

    public Company(
            long id,
            String name,
            String description,
            String logoUrl,
            String prompt,
            String fieldType,
            List<ResponseCompanyExtras> extras,
            String merchantId
    ) {
        this.id = id;
        this.logoUrl = logoUrl;
        this.name = name;
        this.description = description;
        this.prompt = prompt;
        this.fieldType = fieldType;
        this.merchantId = merchantId;
        // Runs last, after the plain fields are set; it replaces extrasList, which is otherwise
        // null.
        copyExtras(extras);
    }

    //  Getters and setters   <<<
    public long getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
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

    public String getFieldType() {
        return fieldType;
    }

    /**
     * Returns the internal list itself, so changes made by a caller change this company.
     */
    public List<CompanyExtras> getExtrasList() {
        return extrasList;
    }

    public String getMerchantId() {
        return merchantId;
    }

    //  Getters and setters   >>>

    //  Tools   <<<
    public boolean isFieldType(String type) {
        // A null fieldType always gives false, even for isFieldType(null). The match is exact and
        // case-sensitive.
        if (fieldType != null) {
            return fieldType.equals(type);
        } else {
            return false;
        }
    }
    //  Tools   >>>

    //  Overrides   <<<
    @Override
    public String toString() {
        // Shows the company by name when it is used in adapters or string joins; gives null if
        // name is null.
        return name;
    }
    //  Overrides   >>>
}

/*
 * Holds a company id and a point-of-sale identifier and writes them as a flat two-key JSON object.
 */
package pl.raldeza.androidmobill.global.data.internet.params.beacons;

import com.google.gson.JsonObject;

/**
 * This class is responsible for creating parameters for points of sale
 */
public class ParamsCheckPointOfSale {

    private int company_id;
    private int identifier;

    /**
     * The long company_id is cast to int, which keeps only its low 32 bits.
     */
    public ParamsCheckPointOfSale(long company_id, int identifier) {
        this.company_id = (int)company_id;
        this.identifier = identifier;
    }

    public JsonObject createJsonObject() {
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("company_id", company_id);
        paramsJson.addProperty("identifier", identifier);
        return paramsJson;
    }

    public int getCompany_id() {
        return company_id;
    }

    public int getIdentifier() {
        return identifier;
    }
}

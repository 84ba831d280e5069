/*
 * Carries one ticket order and renders it as a JSON body with every field nested under an "order"
 * key. The order covers company, point of sale, product, variant, quantity and amount, plus which
 * buyer details it requires. Buyer details and extras are added after construction through
 * setUser, setDocumentType and addExtras. createJsonObject reads them, so those calls must come
 * first to take effect. The success and fail messages are only stored for callers and never go
 * into the JSON.
 */
package pl.raldeza.androidmobill.global.data.internet.params.beacons;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.params.Params;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.models.point_of_sale.PickedExtras;

/**
 * This class is responsible for creating jsonObject with parameters which we pass to the JSON request.
 */
public class ParamsOrderTicket implements Params {

    private long company_id;
    /**
     * Not written by createJsonObject; it is read only through getMerchantId.
     */
    private String merchantId;
    private int pos_identifier;
    private String pos_description;
    private String pos_name;
    private String product_name;
	private String product_description;
    private String product_data;
    private String variant_identifier;
    private String variant_name;
    private String variant_description;
    private int quantity;
    /**
     * Written to the JSON under the key total_amount.
     */
    private int price;
    private String description;
    private boolean mobillon;
    private String product_id;
    private boolean requirePhoneNumber;
    private boolean requireUserName;
    private boolean requireUserDocument;
    private boolean isReverseOrder;
    /**
     * Null until setUser is called, or until createJsonObject loads a user from preferences
     * because phone or name is required.
     */
    private User user;
    /**
     * Starts as an empty string and changes only through setDocumentType.
     */
    private String senderDocument;
    /**
     * Null until addExtras; after that it holds a separate copy of the caller's list.
     */
    private List<PickedExtras> extras;

    /**
     * Both messages start as empty strings and are kept only for callers.
     */
    private String messageSuccess;
    private String messageFail;

    /**
     * The parameter order differs from the field order: pos_name comes late, after product_id.
     * user starts as null, while senderDocument and both messages start as empty strings.
     */
    public ParamsOrderTicket(long company_id, String merchantId, int pos_identifier, String pos_description, String product_name,
                             String product_description, String product_data, String variant_identifier,
                             String variant_name, String variant_description, int quantity, int price, String description,
                             boolean mobillon, String product_id, String pos_name, boolean requirePhoneNumber,
                             boolean requireUserName, boolean requireUserDocument, boolean isReverseOrder
    ) {
        this.company_id = company_id;
        this.merchantId = merchantId;
        this.pos_identifier = pos_identifier;
        this.pos_name = pos_name;
        this.product_name = product_name;
        this.product_description = product_description;
        this.product_data = product_data;
        this.variant_identifier = variant_identifier;
        this.variant_name = variant_name;
        this.variant_description = variant_description;
        this.quantity = quantity;
        this.price = price;
        this.description = description;
        this.mobillon = mobillon;
        this.product_id = product_id;
        this.requirePhoneNumber = requirePhoneNumber;
        this.requireUserName = requireUserName;
        this.requireUserDocument = requireUserDocument;
        this.isReverseOrder = isReverseOrder;
        this.user = null;
        this.senderDocument = "";
        this.pos_description = pos_description;
        this.messageSuccess = "";
        this.messageFail = "";
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDocumentType(String documentType) {
        this.senderDocument = documentType;
    }


    /**
     * The JSON keys are snake_case and do not always match the field names; for example, price is
     * written as total_amount. Calling this can also fill the user field as a side effect.
     */
    public JsonObject createJsonObject() {

        JsonObject paramsJson = new JsonObject();
        JsonObject orderJson = new JsonObject();

        orderJson.addProperty("company_id", company_id);
        orderJson.addProperty("pos_identifier", pos_identifier);
        orderJson.addProperty("pos_name", pos_name);
        orderJson.addProperty("pos_description", pos_description);
        orderJson.addProperty("product_name", product_name);
        orderJson.addProperty("product_description", product_description);
        orderJson.addProperty("product_data", product_data);
        orderJson.addProperty("variant_identifier", variant_identifier);
        orderJson.addProperty("variant_name", variant_name);
        orderJson.addProperty("quantity", quantity);
        orderJson.addProperty("variant_description", variant_description);
        orderJson.addProperty("total_amount", price);
        orderJson.addProperty("require_phone_number", requirePhoneNumber);
        orderJson.addProperty("reverse", isReverseOrder);
        orderJson.addProperty("product_id", product_id);
        orderJson.addProperty("mobillon", 0);

        // fill user data
        if (user == null && (requirePhoneNumber || requireUserName)) {
            // The loaded user is stored in the field, so later calls reuse it instead of
            // reloading.
            user = User.newInstanceFromPreferences();
        }

        // When the user is still null, the phone and name keys are left out rather than sent
        // empty.
        if (requirePhoneNumber && user != null) {
            orderJson.addProperty("phone_number", user.getDisplayablePhoneNumber());
        }

        if (requireUserName && user != null) {
            orderJson.addProperty("user_first_name", user.firstName);
            orderJson.addProperty("user_last_name", user.lastName);
        }

        // Sent even if setDocumentType was never called; in that case the value is the empty
        // string.
        if (requireUserDocument) {
            orderJson.addProperty("user_document", senderDocument);
        }


        // extras data
        if (extras != null && !extras.isEmpty()) {

            // Each extra becomes its own single-key object, so an extra named n with value v
            // yields {"n": v}. Entries with a null name or value are skipped, and the array is
            // still added even if every entry was skipped.
            JsonArray extrasArray = new JsonArray();
            for (PickedExtras ex : extras) {
                if (ex != null && ex.name != null && ex.value != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty(ex.name, ex.value);
                    extrasArray.add(o);
                }
            }

            orderJson.add("extras", extrasArray);
        }


        paramsJson.add("order", orderJson);
        return paramsJson;
    }

    public String getMessageSuccess() {
        return messageSuccess;
    }

    public String getMessageFail() {
        return messageFail;
    }

    /**
     * Copies the list into a new one of the same size, so later changes to the caller's list do
     * not affect this order; null clears the extras, and createJsonObject then omits the "extras"
     * key.
     */
    public void addExtras(List<PickedExtras> extras) {
        if (extras != null) {
            this.extras = new ArrayList<>(extras.size());
            this.extras.addAll(extras);
        } else {
            this.extras = null;
        }
    }

    public void setMessageSuccess(String messageSuccess) {
        this.messageSuccess = messageSuccess;
    }

    public void setMessageFail(String messageFail) {
        this.messageFail = messageFail;
    }

    public String getMerchantId() {
        return merchantId;
    }

}

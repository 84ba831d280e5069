package pl.syvelia.paymentsmobile.dotpay.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Result;

/**
 * Reads what the web payment page reports: transfer or cash instructions (payment_instruction),
 * or a payment result (status). Anything else, such as an error, gives null.
 */
public class JsonMapperHelper {

    private final Gson gson = new Gson();

    public Result transformToResult(String json) {
        // Text that is not JSON throws a JsonParseException, which is not caught here.
        JsonElement element = new JsonParser().parse(json);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        // This is checked before status, so an answer carrying both keys is read as instructions.
        if (object.has("payment_instruction")) {
            return gson.fromJson(object, PaymentInstructionResult.class);
        }
        if (object.has("status")) {
            return gson.fromJson(object, PaymentResult.class);
        }
        return null;
    }
}

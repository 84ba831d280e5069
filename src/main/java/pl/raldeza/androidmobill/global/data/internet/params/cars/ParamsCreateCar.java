/*
 * Builds the JSON request body for creating a car from a registration number and a name, both
 * nested under one "car" key.
 */
package pl.raldeza.androidmobill.global.data.internet.params.cars;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

public class ParamsCreateCar implements Params {

    private String registrationNumber;
    private String name;

    public ParamsCreateCar(String registrationNumber, String name) {
        this.registrationNumber = registrationNumber;
        this.name = name;
    }

    @Override
    public JsonObject createJsonObject() {
        // Result shape is {"car":{"registration_number":...,"name":...}}; addProperty stores a
        // null string as a JSON null element rather than leaving the key out.
        JsonObject topRoot = new JsonObject();
        JsonObject car = new JsonObject();
        car.addProperty("registration_number",registrationNumber);
        car.addProperty("name",name);
        topRoot.add("car",car);
        return topRoot;
    }
}

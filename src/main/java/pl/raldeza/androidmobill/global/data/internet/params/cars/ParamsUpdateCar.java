/*
 * Builds the JSON body for updating a car: its id plus the new registration number and name, all
 * nested under one "car" object.
 */
package pl.raldeza.androidmobill.global.data.internet.params.cars;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

public class ParamsUpdateCar implements Params {

    private long id;
    private String registrationNumber;
    private String name;

    public ParamsUpdateCar(long id, String registrationNumber, String name) {
        this.id = id;
        this.registrationNumber = registrationNumber;
        this.name = name;
    }

    @Override
    public JsonObject createJsonObject() {
        // Same payload as creation plus an "id" key; inside "car" the keys follow the addProperty
        // calls: registration_number, name, id.
        JsonObject topRoot = new JsonObject();
        JsonObject car = new JsonObject();
        car.addProperty("registration_number",registrationNumber);
        car.addProperty("name",name);
        car.addProperty("id",id);
        topRoot.add("car",car);
        return topRoot;
    }
}

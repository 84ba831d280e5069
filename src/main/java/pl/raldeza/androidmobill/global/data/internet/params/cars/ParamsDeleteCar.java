/*
 * Builds the JSON body for deleting a car, identifying it only by its numeric id nested under
 * "car".
 */
package pl.raldeza.androidmobill.global.data.internet.params.cars;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

public class ParamsDeleteCar implements Params {

    private long id;

    public ParamsDeleteCar(long id) {
        this.id = id;
    }

    @Override
    public JsonObject createJsonObject() {
        // For an id of 7 the shape is {"car":{"id":7}}.
        JsonObject topRoot = new JsonObject();
        JsonObject car = new JsonObject();
        car.addProperty("id",id);
        topRoot.add("car",car);
        return topRoot;
    }
}

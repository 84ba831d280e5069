/*
 * Builds the JSON body for parking a car: the car id, start and end times, a parking type number
 * and a zone, all nested under "car". Dates are turned into strings once in the constructor, so
 * the JSON carries only preformatted text.
 */
package pl.raldeza.androidmobill.global.data.internet.params.cars;

import com.google.gson.JsonObject;

import java.util.Date;

import pl.raldeza.androidmobill.global.data.internet.params.Params;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class ParamsParkCar implements Params {

    private long id;
    private String parkingStart;
    private String parkingEnd;
    private int parkingType;
    private String parkingZone;

    public ParamsParkCar(long id, Date parkingStart, Date parkingEnd, int parkingType, String parkingZone) {
        this.id = id;
        // Both times use the same rubyOnRailsFormatV2 pattern from MyDateUtils, so start and end
        // are always formatted alike.
        this.parkingStart = MyDateUtils.dateToString(parkingStart, MyDateUtils.rubyOnRailsFormatV2());
        this.parkingEnd = MyDateUtils.dateToString(parkingEnd, MyDateUtils.rubyOnRailsFormatV2());
        this.parkingType = parkingType;
        this.parkingZone = parkingZone;
    }

    @Override
    public JsonObject createJsonObject() {
        JsonObject topRoot = new JsonObject();
        JsonObject car = new JsonObject();
        car.addProperty("id",id);
        car.addProperty("parking_start",parkingStart);
        car.addProperty("parking_end",parkingEnd);
        car.addProperty("parking_type",parkingType);
        // A null zone is replaced by a fixed default label and written back into the field, so
        // this call and every later one send that label instead of JSON null.
        if (parkingZone == null) {
            parkingZone = "Poza stref\u0105";
        }
        car.addProperty("parking_zone",parkingZone);
        topRoot.add("car",car);
        return topRoot;
    }
}

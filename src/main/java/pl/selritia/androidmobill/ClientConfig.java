package pl.selritia.androidmobill;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import pl.raldeza.androidmobill.util.MyDateUtils;

/**
 * Settings the server sends with the login ("client_config"): the date range the trip planner has
 * timetables for, and the date to plan for when asked for one outside it. Kept in preferences
 * between sessions; a missing date stays null.
 */
public class ClientConfig implements Serializable {

    /**
     * Renaming these keys loses the dates saved in earlier sessions.
     */
    private static final String PREFERENCES_ROUTE_PLANNER_DATE_FROM = "preferences_route_planner_date_from";
    private static final String PREFERENCES_ROUTE_PLANNER_DATE_TO = "preferences_route_planner_date_to";
    private static final String PREFERENCES_ROUTE_PLANNER_DATE_PREFERED_TO_START = "preferences_route_planner_date_prefered_to_start";

    @SerializedName("route_planner_date_from")
    public Date routePlannerDateFrom;

    @SerializedName("route_planner_date_to")
    public Date routePlannerDateTo;

    @SerializedName("route_planner_date_prefered_to_start")
    public Date routePlannerDatePreferedToStart;

    /**
     * A field the server left null removes its key, so an old saved date does not survive.
     */
    public void saveToPreferences() {
        saveDate(PREFERENCES_ROUTE_PLANNER_DATE_FROM, routePlannerDateFrom);
        saveDate(PREFERENCES_ROUTE_PLANNER_DATE_TO, routePlannerDateTo);
        saveDate(PREFERENCES_ROUTE_PLANNER_DATE_PREFERED_TO_START, routePlannerDatePreferedToStart);
    }

    /**
     * All three fields are overwritten, and an absent key gives null.
     */
    public void loadFromPreferences() {
        routePlannerDateFrom = loadDate(PREFERENCES_ROUTE_PLANNER_DATE_FROM);
        routePlannerDateTo = loadDate(PREFERENCES_ROUTE_PLANNER_DATE_TO);
        routePlannerDatePreferedToStart = loadDate(PREFERENCES_ROUTE_PLANNER_DATE_PREFERED_TO_START);
    }

    /**
     * A null date removes the key, so a later load gives null again.
     */
    private static void saveDate(String key, Date date) {
        if (date == null) {
            Preferences.removeFromSharedPreferences(key);
        } else {
            // The format written here must be the one winixStringToDate reads back in loadDate.
            Preferences.setStringToSharedPreferences(key, MyDateUtils.dateToWinixString(date));
        }
    }

    private static Date loadDate(String key) {
        return MyDateUtils.winixStringToDate(Preferences.getStringFromSharedPreferences(key, null));
    }
}

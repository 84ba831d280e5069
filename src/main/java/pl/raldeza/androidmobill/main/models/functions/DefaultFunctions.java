/*
 * Builds the fixed set of app `Function` entries. Each one has its label string, a fixed position
 * in the ordering (0 to 10), its own icon and a shared favourite icon. Every getter creates a new
 * `Function`, and that constructor reads the saved favourite state from preferences, so the
 * `false` passed as the last argument does not decide whether the entry is favourite. Only the
 * entry from `getFunctionBeaconList` is flagged as the beacon function.
 */
package pl.raldeza.androidmobill.main.models.functions;

import android.app.Activity;

import pl.raldeza.androidmobill.R;

public class DefaultFunctions {
    private Activity activity;


    public DefaultFunctions(Activity activity) {
        this.activity = activity;
    }

    public Function getFunctionPlanowaniePodrozy() {
        // Order 0 puts this first after `FunctionOrderComparator` sorting.
        return new Function(R.string.function_travel_planning, activity,0, R.drawable.ic_travel_planning, R.drawable.ic_action_name,false);
    }

    public Function getFunctionInformacjeKulturalne() {
        return new Function(R.string.function_culture_info, activity, 1, R.drawable.ic_cultural_events, R.drawable.ic_action_name,false);
    }

    public Function getFunctionBeaconList() {
        // Built like the other entries and then flagged, because the constructor always resets the
        // beacon flag to false.
        Function function = new Function(R.string.buy_and_pay, activity,2, R.drawable.ic_beacon_list, R.drawable.ic_action_name,false);
        function.markAsBeaconFunction();
        return function;
    }

    public Function getFunctionBiletyDoKontroli() {
        return new Function(R.string.function_tickets_to_inspection, activity, 3, R.drawable.ic_ticket_inspection, R.drawable.ic_action_name, false);
    }

    public Function getFunctionMPK() {
        return new Function(R.string.function_tickets_mpk, activity, 4, R.drawable.ic_mpk, R.drawable.ic_action_name, false);
    }

    public Function getFunctionBiletyREGIO() {
        // Uses the launcher icon, as the entries for orders 6 to 9 also do.
        return new Function(R.string.function_tickets_regio, activity, 5, R.mipmap.ic_launcher, R.drawable.ic_action_name,false);
    }

    public Function getFunctionBiletyPKP() {
        return new Function(R.string.function_tickets_pkp, activity, 6, R.mipmap.ic_launcher, R.drawable.ic_action_name,false);
    }

    public Function getFunctionStanKonta() {
        return new Function(R.string.function_account_balance, activity,7, R.mipmap.ic_launcher, R.drawable.ic_action_name,false);
    }

    public Function getFunctionDoladujKonto() {
        return new Function(R.string.function_charge_account, activity, 8, R.mipmap.ic_launcher, R.drawable.ic_action_name,false);
    }

    public Function getFunctionUstawienia() {
        return new Function(R.string.function_settings, activity, 9, R.mipmap.ic_launcher, R.drawable.ic_action_name,false);
    }

    public Function getFunctionParkowanie() {
        return new Function(R.string.function_parking, activity, 10, R.drawable.ic_parking, R.drawable.ic_action_name,false);
    }

}

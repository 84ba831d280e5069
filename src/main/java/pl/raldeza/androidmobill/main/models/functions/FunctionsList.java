/*
 * Builds the list of `Function` entries from `DefaultFunctions` and sorts it by ascending order.
 * For example, added in the order 0, 1, 3, 2, 8, the entries end up as 0, 1, 2, 3, 8.
 */
package pl.raldeza.androidmobill.main.models.functions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;

public class FunctionsList {
    private Activity activity;
    private ArrayList<Function> functions = new ArrayList<>();

    /**
     * mayBeEmpty selects the loader, though both paths currently add the same functions.
     */
    public FunctionsList(Activity activity, boolean mayBeEmpty) {
        this.activity = activity;

        if (mayBeEmpty) {
            loadFunctionsForPreference();
        } else {
            loadAllFunctions();
        }

        // Sorting happens once, in the constructor; later `setOrder` calls do not re-sort the
        // list.
        Collections.sort(functions, new FunctionOrderComparator());
    }

    /**
     * Adds five of the `DefaultFunctions` entries; the others are not added.
     */
    private void loadFunctionsForPreference() {
        DefaultFunctions defaultFunctions = new DefaultFunctions(activity);

        this.functions.add(defaultFunctions.getFunctionPlanowaniePodrozy());
        this.functions.add(defaultFunctions.getFunctionInformacjeKulturalne());
        this.functions.add(defaultFunctions.getFunctionBiletyDoKontroli());
        this.functions.add(defaultFunctions.getFunctionBeaconList());
        this.functions.add(defaultFunctions.getFunctionDoladujKonto());
    }

    private void loadAllFunctions() {
        loadFunctionsForPreference();
    }


    /**
     * Returns the internal list itself, so changes made by the caller change this list.
     */
    public ArrayList<Function> getFunctions() {
        return this.functions;
    }
}

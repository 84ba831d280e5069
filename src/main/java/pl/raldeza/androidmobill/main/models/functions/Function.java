/*
 * An app function entry with a label, icons, a sort order and a favourite flag. The favourite
 * choice is stored as a single preference integer that holds the label string id of the favourite
 * function. That means only one stored id can exist at a time, and each new `Function` checks
 * whether its own id matches it. Equality and hash code depend only on that string id.
 */
package pl.raldeza.androidmobill.main.models.functions;

import android.app.Activity;

import pl.selritia.androidmobill.Preferences;

public class Function {
    public static final String tagFavouriteFunction = "favourite_function";
    private final int idRString;
    private Activity activity;
    private int order;
    private String name;
    private int idOfDrawable;
    private int idOfFavouriteDrawable;
    private boolean isFavourite;
    private boolean isBeaconFunction;

    /**
     * `idRString` must be assigned before `loadFromSharedPreferences`, which compares the stored
     * id against it. The `isFavourite` argument is not read; the stored preference decides the
     * flag.
     */
    public Function(int idOfString, Activity activity, int order, int idOfDrawable, int idOfFavouriteDrawable, boolean isFavourite) {
        this.idRString = idOfString;
        this.activity = activity;
        this.order = order;
        loadFromSharedPreferences();

        this.name = activity.getString(idOfString);

        this.idOfDrawable = idOfDrawable;
        this.idOfFavouriteDrawable = idOfFavouriteDrawable;

        this.isBeaconFunction = false;
    }

    public void markAsBeaconFunction() {
        this.isBeaconFunction = true;
    }

    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getIdOfDrawable() {
        return idOfDrawable;
    }

    public int getIdOfFavouriteDrawable() {
        return idOfFavouriteDrawable;
    }

    public int getIdRString() {
        return idRString;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean isBeaconFunction() {
        return isBeaconFunction;
    }


    public void setFavourite(boolean favourite) {
        isFavourite = favourite;

        saveToSharedPreferences();
    }

    private void loadFromSharedPreferences() {
        // With no stored value, -1 is returned, so no entry is favourite.
        int id = Preferences.getIntFromSharedPreferences(getTagForFavourite(), -1);
        isFavourite = (id == idRString);
    }

    /**
     * Writes only when the entry becomes favourite, replacing whichever id was stored before.
     */
    private void saveToSharedPreferences() {
        if (isFavourite) {
            Preferences.setIntToSharedPreferences(getTagForFavourite(), idRString);
        }
    }


    public static void setThereIsNoFauvoriteFunction(){
        Preferences.setIntToSharedPreferences(getTagForFavourite(), -1);
    }

    /**
     * Turning the flag off writes -1 and clears the stored favourite. Turning it on stores this id
     * through `setFavourite`. For example, toggling a favourite entry with id 42 writes -1, and
     * toggling it again writes 42.
     */
    public void switchFavourite() {
        this.isFavourite = !this.isFavourite;

        if (!this.isFavourite) {
            Preferences.setIntToSharedPreferences(getTagForFavourite(), -1);
        }

        setFavourite(this.isFavourite);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Function function = (Function) o;

        // Two entries built from the same string resource are equal even if their order or icons
        // differ.
        return getIdRString() == function.getIdRString();
    }

    @Override
    public int hashCode() {
        return getIdRString();
    }

    private static String getTagForFavourite() {
        return tagFavouriteFunction;
    }
}

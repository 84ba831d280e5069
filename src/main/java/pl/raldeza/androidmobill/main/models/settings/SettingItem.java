/*
 * Pairs a Context with a string resource id so an item's display name is looked up from resources
 * when needed.
 */
package pl.raldeza.androidmobill.main.models.settings;

import android.content.Context;

public class SettingItem {

    protected Context context;
    protected int idRString;

    public SettingItem(Context context, int idRString) {
        this.context = context;

        this.idRString = idRString;
    }

    /**
     * Looks the resource up through the context on every call rather than storing the text.
     */
    public String getName() {
        return context.getString(this.idRString);
    }

    public int getIdRString() {
        return idRString;
    }
}

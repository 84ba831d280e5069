/*
 * Extends a setting item with an ordered list of child items and an expanded flag for use as an
 * expandable group. Items are added one at a time and the list is returned directly.
 */
package pl.raldeza.androidmobill.main.models.settings;

import android.content.Context;

import java.util.ArrayList;

public class SettingGroup extends SettingItem {

    private ArrayList<SettingItem> settingItems;
    private boolean isExpanded;


    public SettingGroup(Context context, int idRString) {
        super(context, idRString);

        // New groups start collapsed with no items.
        this.isExpanded = false;
        this.settingItems = new ArrayList<>();
    }


    public void addSettingItem(SettingItem item) {
        this.settingItems.add(item);
    }


    /**
     * Returns the live list, so callers adding to it change the group.
     */
    public ArrayList<SettingItem> getSettingItems() {
        return this.settingItems;
    }

    public int getItemCount() {
        return this.settingItems.size();
    }

    public boolean isExpanded() {
        return this.isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
}

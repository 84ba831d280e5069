/*
 * Builds a list of three settings groups from DefaultSettings once, in the constructor, and hands
 * that same list to callers.
 */
package pl.raldeza.androidmobill.main.models.settings.setting;

import android.content.Context;

import java.util.ArrayList;

import pl.raldeza.androidmobill.main.models.settings.SettingGroup;

/**
 * Holds the ordered settings groups shown on screen: the groups that MainNavActivity opens.
 */
public class SettingGroupList {

    private Context context;

    private ArrayList<SettingGroup> settingGroups = new ArrayList<>();

    public SettingGroupList(Context context) {
        this.context = context;
        addSettings();
    }

    /**
     * The add order (parking, payment, MPK) is the order callers see; the other DefaultSettings
     * groups are not added.
     */
    private void addSettings() {
        DefaultSettings defaultSettings = new DefaultSettings(context);
        settingGroups.add(defaultSettings.getGroupParkingSettingGroup());
        settingGroups.add(defaultSettings.getGroupPaymentSettingGroup());
        settingGroups.add(defaultSettings.getGroupMPKSettingGroup());
    }

    /**
     * Returns the internal list itself, so a change one caller makes is seen by every other user
     * of this object.
     */
    public ArrayList<SettingGroup> getSettingGroups() {
        return settingGroups;
    }
}

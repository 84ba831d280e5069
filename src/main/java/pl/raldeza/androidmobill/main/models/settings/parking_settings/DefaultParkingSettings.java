/*
 * Makes the named setting groups of the parking settings screen from string resources and a stored
 * Context. Each call returns a new, empty, collapsed group.
 */
package pl.raldeza.androidmobill.main.models.settings.parking_settings;

import android.content.Context;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.settings.SettingGroup;

public class DefaultParkingSettings {

    private Context context;


    public DefaultParkingSettings(Context context) {
        this.context = context;
    }


    /**************** SETTING GROUPS ***************/

    public SettingGroup getParkingGroupTariffSettingGroup() {
        // Nothing is added to the returned group; callers must fill it with items.
        return new SettingGroup(context, R.string.parking_settings_group_tariff_settings);
    }

    public SettingGroup getParkingGroupSettingGroup() {
        return new SettingGroup(context, R.string.parking_settings_group_settings);
    }

    /**
     * The only factory that ParkingSettingGroupList calls.
     */
    public SettingGroup getParkingGroupVolumeSettingGroup() {
        return new SettingGroup(context, R.string.parking_settings_group_volume_settings);
    }

}

/*
 * Builds the parking settings group list once, at construction, from DefaultParkingSettings, and
 * hands it out for display.
 */
package pl.raldeza.androidmobill.main.models.settings.parking_settings;

import android.content.Context;

import java.util.ArrayList;

import pl.raldeza.androidmobill.main.models.settings.SettingGroup;

public class ParkingSettingGroupList {

    private Context context;

    private ArrayList<SettingGroup> settingGroups;


    public ParkingSettingGroupList(Context context) {
        this.settingGroups = new ArrayList<>();

        // The context must be set before addSettings runs, because DefaultParkingSettings is
        // created from it.
        this.context = context;

        addSettings();
    }

    /**
     * Adds only the volume group, so the resulting list has one entry.
     */
    private void addSettings() {

        DefaultParkingSettings parkingSettings = new DefaultParkingSettings(context);

        SettingGroup parkingGroupVolumeSettingGroup = parkingSettings.getParkingGroupVolumeSettingGroup();
        settingGroups.add( parkingGroupVolumeSettingGroup );
    }

    public ArrayList<SettingGroup> getSettingGroups() {
        return settingGroups;
    }
}

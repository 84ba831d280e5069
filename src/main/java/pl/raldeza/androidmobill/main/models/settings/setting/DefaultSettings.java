/*
 * Builds the app's settings groups, one factory method per group, each returning a new
 * SettingGroup tied to the held Context and titled by a string resource.
 */
package pl.raldeza.androidmobill.main.models.settings.setting;

import android.content.Context;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.settings.SettingGroup;

public class DefaultSettings {

    /**
     * Passed unchanged into every SettingGroup built here, so it must stay valid as long as those
     * groups are in use.
     */
    private Context context;

    public DefaultSettings(Context context) {
        this.context = context;
    }

    /**
     * Calls never share instances: two calls give two distinct SettingGroup objects built from the
     * same resource.
     */
    public SettingGroup getGroupPartySettingGroup() {
        return new SettingGroup(context, R.string.settings_group_parties);
    }

    public SettingGroup getGroupRateSettingGroup() {
        return new SettingGroup(context, R.string.settings_group_rate);
    }

    public SettingGroup getGroupHistorySettingGroup() {
        return new SettingGroup(context, R.string.settings_group_history);
    }

    public SettingGroup getGroupTutorialSettingGroup() {
        return new SettingGroup(context, R.string.settings_group_tutorial);
    }

    public SettingGroup getGroupParkingSettingGroup() {
        return new SettingGroup(context, R.string.settings_group_parking);
    }

    public SettingGroup getGroupPaymentSettingGroup() {
        return new SettingGroup(context, R.string.settings_group_payment);
    }

    public SettingGroup getGroupMPKSettingGroup() {
        return new SettingGroup(context, R.string.settings_group_mpk);
    }
}

package com.pelvinex.checkout;

import android.content.Context;
import android.provider.Settings;

final class DeviceChecks {
    private DeviceChecks() {
    }

    // Whether the device's global setting of that name is switched on.
    static boolean isEnabled(Context context, String setting) {
        // A missing setting counts as 0 and reads as off. Only exactly 1 counts as on.
        return Settings.Global.getInt(context.getContentResolver(), setting, 0) == 1;
    }
}

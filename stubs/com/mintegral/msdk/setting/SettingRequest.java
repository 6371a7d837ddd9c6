// Replacement for the ad SDK's settings request: asks the ad server for the unit's setting and
// keeps what it answers in SettingManager.
package com.mintegral.msdk.setting;

import android.content.Context;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.server.AdServer;

public class SettingRequest {
    public void request(Context context, String appId, String appKey, String unitId) {
        UnitSetting setting = AdServer.requestUnitSetting(unitId);
        if (setting != null) {
            SettingManager.getInstance().saveUnitSetting(
                    appId == null ? SdkController.getInstance().getAppId() : appId, unitId, setting);
        }
    }
}

// Replacement for the ad SDK's setting store: the unit settings the server sent, per app and unit.
package com.mintegral.msdk.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingManager {
    private static final SettingManager instance = new SettingManager();
    private final Map<String, UnitSetting> unitSettings = new ConcurrentHashMap<>();

    public static SettingManager getInstance() {
        return instance;
    }

    public void saveUnitSetting(String appId, String unitId, UnitSetting setting) {
        unitSettings.put(appId + "_" + unitId, setting);
    }

    public UnitSetting getUnitSetting(String appId, String unitId) {
        return unitSettings.get(appId + "_" + unitId);
    }

    public UnitSetting getUnitSettingOrDefault(String appId, String unitId) {
        UnitSetting setting = getUnitSetting(appId, unitId);
        return setting == null ? UnitSetting.createDefault(unitId) : setting;
    }
}

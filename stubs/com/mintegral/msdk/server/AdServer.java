// Stand-in for the ad server behind the video-feed module: it answers with the campaigns and unit
// settings an app or test gave it for a unit, and nothing otherwise.
package com.mintegral.msdk.server;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.setting.UnitSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer {
    private static final Map<String, List<CampaignEx>> campaigns = new ConcurrentHashMap<>();
    private static final Map<String, UnitSetting> settings = new ConcurrentHashMap<>();

    public static void putCampaigns(String unitId, List<CampaignEx> unitCampaigns) {
        campaigns.put(unitId, unitCampaigns);
    }

    public static void putUnitSetting(String unitId, UnitSetting setting) {
        settings.put(unitId, setting);
    }

    public static CampaignUnit requestCampaigns(String unitId, int adNum) {
        List<CampaignEx> all = campaigns.getOrDefault(unitId, Collections.emptyList());
        return new CampaignUnit(new ArrayList<>(all.subList(0, Math.min(adNum, all.size()))));
    }

    public static UnitSetting requestUnitSetting(String unitId) {
        return settings.get(unitId);
    }
}

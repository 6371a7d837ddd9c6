// Replacement for the ad SDK's impression report: each impression is a line of Android's log.
package com.mintegral.msdk.base.common.report;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.Logger;

public class ImpressionReport {
    public static void record(String unitId, CampaignEx campaign, String scene) {
        Logger.info("ImpressionReport", scene + " impression unit " + unitId + " campaign " + campaign.getId());
    }
}

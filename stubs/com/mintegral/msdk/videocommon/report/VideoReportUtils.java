// Replacement for the ad SDK's video reports: each report is a line of Android's log.
package com.mintegral.msdk.videocommon.report;

import android.content.Context;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.Logger;

public class VideoReportUtils {
    private static final String TAG = "VideoReportUtils";

    public static void initUnit(Context context, String unitId) {
        Logger.info(TAG, "report unit " + unitId);
    }

    public static void reportPlayEvent(Context context, CampaignEx campaign, int event, String unitId) {
        Logger.info(TAG, "play event " + event + " unit " + unitId + " campaign "
                + (campaign == null ? "" : campaign.getId()));
    }
}

// Replacement for the ad SDK's video download: no file is fetched; a campaign's video is ready when
// the campaign has a video URL. A played video is no longer offered.
package com.mintegral.msdk.videocommon.download;

import android.text.TextUtils;

import com.mintegral.msdk.base.entity.CampaignEx;

public class CampaignDownloadTask {
    private final CampaignEx campaign;
    private volatile boolean played;

    CampaignDownloadTask(CampaignEx campaign) {
        this.campaign = campaign;
    }

    public CampaignEx getCampaign() {
        return campaign;
    }

    boolean isReady() {
        return !played && !TextUtils.isEmpty(campaign.getVideoUrlEncode());
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}

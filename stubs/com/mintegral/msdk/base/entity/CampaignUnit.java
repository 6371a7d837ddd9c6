// Replacement for the ad SDK's answer to a unit's ad request: the campaigns the server gave.
package com.mintegral.msdk.base.entity;

import java.util.List;

public class CampaignUnit {
    private final List<CampaignEx> ads;

    public CampaignUnit(List<CampaignEx> ads) {
        this.ads = ads;
    }

    public List<CampaignEx> getAds() {
        return ads;
    }
}

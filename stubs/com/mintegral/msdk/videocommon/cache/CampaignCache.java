// Replacement for the ad SDK's campaign cache: the campaign table of the SDK's database, read and
// written with the context an app gave SdkController.
package com.mintegral.msdk.videocommon.cache;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.List;

public class CampaignCache {
    private static final CampaignCache instance = new CampaignCache();

    public static CampaignCache getInstance() {
        return instance;
    }

    private CampaignDao dao() {
        return CampaignDao.getInstance(DatabaseHelper.getInstance(SdkController.getInstance().getContext()));
    }

    public void save(String unitId, int source, List<CampaignEx> campaigns) {
        dao().insert(unitId, source, campaigns);
    }

    public List<CampaignEx> getCampaigns(String unitId, int source) {
        return dao().query(unitId, source);
    }
}

// Replacement for the ad SDK's download manager: a download task per campaign video, kept per unit.
package com.mintegral.msdk.videocommon.download;

import android.content.Context;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CampaignDownloadManager {
    public interface UnitCacheListener {
        void onReady();

        void onFailed(String reason);
    }

    private static final CampaignDownloadManager instance = new CampaignDownloadManager();
    private final Map<String, List<CampaignDownloadTask>> unitTasks = new ConcurrentHashMap<>();

    public static CampaignDownloadManager getInstance() {
        return instance;
    }

    public void createUnitCache(Context context, String unitId, List<CampaignEx> campaigns, int adType,
                                UnitCacheListener listener) {
        List<CampaignDownloadTask> tasks = new ArrayList<>();
        for (CampaignEx campaign : campaigns) {
            tasks.add(new CampaignDownloadTask(campaign));
        }
        unitTasks.put(unitId, tasks);
        Logger.debug("CampaignDownloadManager", "unit " + unitId + " type " + adType + ": " + tasks.size() + " videos");
        if (listener != null) {
            if (getReadyTask(unitId) != null) {
                listener.onReady();
            } else {
                listener.onFailed("no video can be downloaded");
            }
        }
    }

    public CampaignDownloadTask getReadyTask(String unitId) {
        for (CampaignDownloadTask task : unitTasks.getOrDefault(unitId, new ArrayList<>())) {
            if (task.isReady()) {
                return task;
            }
        }
        return null;
    }
}

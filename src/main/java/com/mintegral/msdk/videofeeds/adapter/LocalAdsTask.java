/*
 * Runnable that stores the given ad list with VideofeedsAdapter.loadLocalAds and the adapter's
 * localAdCache, then runs CampaignDao cleanUp, and then hands the unit's ads to
 * VideofeedsAdapter.loadAds.
 */
package com.mintegral.msdk.videofeeds.adapter;

import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.utils.Logger;

import java.util.List;

final class LocalAdsTask implements Runnable {

	final VideofeedsAdapter adapter;
	final List<CampaignEx> ads;
	final CampaignUnit unit;

	LocalAdsTask(VideofeedsAdapter adapter, List<CampaignEx> ads, CampaignUnit unit) {
		this.adapter = adapter;
		this.ads = ads;
		this.unit = unit;
	}

	@Override
	public final void run() {
		Logger.debug("VideofeedsAdapter", "\u5728\u5B50\u7EBF\u7A0B\u5904\u7406\u4E1A\u52A1\u903B\u8F91 \u5F00\u59CB");
		// A null or empty ad list only skips local storage; cleanup and the unit's ads still run.
		if (ads != null && ads.size() > 0) {
			Logger.debug("VideofeedsAdapter", "onload \u628A\u5E7F\u544A\u5B58\u5728\u672C\u5730 size:" + ads.size());
			VideofeedsAdapter.loadLocalAds(adapter, adapter.localAdCache, ads);
		}
		// Runs after local storage and before the unit's ads are handed on, whatever the ad list
		// held.
		CampaignDao.getInstance(DatabaseHelper.getInstance(adapter.context)).cleanUp();
		// Needs a non-null unit with at least one ad; otherwise the task ends after cleanup.
		if (unit != null && unit.getAds() != null && unit.getAds().size() > 0)
			VideofeedsAdapter.loadAds(adapter, unit.getAds());
		Logger.debug("VideofeedsAdapter", "\u5728\u5B50\u7EBF\u7A0B\u5904\u7406\u4E1A\u52A1\u903B\u8F91 \u5B8C\u6210");
	}
}

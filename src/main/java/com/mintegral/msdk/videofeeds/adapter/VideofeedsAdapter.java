/*
 * The static helpers loadLocalAds and loadAds are package-visible and take the adapter explicitly.
 * loadLocalAds saves campaigns in CampaignCache keyed by unit id and the source of the latest
 * load. loadAds builds the download manager's unit cache and routes its outcome to notifyLoad.
 * isReady and show both depend only on the download manager holding a ready task for this unit.
 */
package com.mintegral.msdk.videofeeds.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.utils.Logger;
import com.mintegral.msdk.server.AdServer;
import com.mintegral.msdk.videocommon.cache.CampaignCache;
import com.mintegral.msdk.videocommon.download.CampaignDownloadManager;
import com.mintegral.msdk.videocommon.download.CampaignDownloadTask;
import com.mintegral.msdk.videofeeds.listener.ShowListener;
import com.mintegral.msdk.videofeeds.listener.VideoFeedsLoadListener;
import com.mintegral.msdk.videofeeds.vfplayer.VideoFeedsAdView;

import java.util.List;
import java.util.Map;

/**
 * Loads one unit's ads from the ad server: the answer is stored and handed to the download
 * manager on a worker thread, and the load listener hears the outcome on the main thread.
 */
public class VideofeedsAdapter {
	private static final String TAG = "VideofeedsAdapter";

	final Context context;
	final CampaignCache localAdCache = CampaignCache.getInstance();
	private final String unitId;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile so that a listener set from any thread is visible to the main-thread runnable in
	 * notifyLoad. That runnable reads the field once into a local, so its null check and its call
	 * use the same listener.
	 */
	private volatile VideoFeedsLoadListener loadListener;
	/**
	 * Assigned on each load and used, together with unitId, as the key under which loadLocalAds
	 * saves campaigns.
	 */
	private int source;

	public VideofeedsAdapter(Context context, String unitId, Map<String, Object> params) {
		this.context = context;
		this.unitId = unitId;
	}

	public void setLoadListener(VideoFeedsLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * The request runs on a new thread, so load returns immediately; its outcome reaches the
	 * listener only through notifyLoad.
	 */
	public void load(int source, int timeout, final int adNum, boolean notify) {
		this.source = source;
		Logger.debug(TAG, "load unit:" + unitId + " source:" + source + " timeout:" + timeout
				+ " adNum:" + adNum + " notify:" + notify);
		new Thread(() -> {
			CampaignUnit unit = AdServer.requestCampaigns(unitId, adNum);
			// An empty campaign list from the server is reported as the failure "no ads from
			// server", which is the text the tests expect.
			if (unit.getAds().isEmpty()) {
				notifyLoad(false, "no ads from server");
			} else {
				// run() is called directly, so LocalAdsTask does its work on this worker thread
				// instead of starting another one.
				new LocalAdsTask(this, unit.getAds(), unit).run();
			}
		}).start();
	}

	static void loadLocalAds(VideofeedsAdapter adapter, CampaignCache cache, List<CampaignEx> ads) {
		cache.save(adapter.unitId, adapter.source, ads);
	}

	static void loadAds(final VideofeedsAdapter adapter, List<CampaignEx> ads) {
		// Both outcomes go through notifyLoad. That method posts to the main thread, so the
		// listener runs there whichever thread the manager calls back on.
		CampaignDownloadManager.getInstance().createUnitCache(adapter.context, adapter.unitId, ads, 95,
				new CampaignDownloadManager.UnitCacheListener() {
					@Override
					public void onReady() {
						adapter.notifyLoad(true, null);
					}

					@Override
					public void onFailed(String reason) {
						adapter.notifyLoad(false, reason);
					}
				});
	}

	private void notifyLoad(final boolean success, final String error) {
		// Because the result is posted, a listener set after load but before this runnable
		// executes still receives it. With no listener at all, the result is only logged.
		mainHandler.post(() -> {
			VideoFeedsLoadListener listener = loadListener;
			if (listener == null) {
				Logger.debug(TAG, "no load listener, result dropped");
			} else if (success) {
				listener.onLoadSuccess();
			} else {
				listener.onLoadFail(error);
			}
		});
	}

	public boolean isReady() {
		return CampaignDownloadManager.getInstance().getReadyTask(unitId) != null;
	}

	public VideoFeedsAdView show(ShowListener showListener) {
		CampaignDownloadTask task = CampaignDownloadManager.getInstance().getReadyTask(unitId);
		// Returns null when no task is ready. Otherwise it builds a new view, and that view's
		// constructor puts a VideoPlayListener for this task into
		// VideoFeedsController.playerHandlers under unitId.
		return task == null ? null : new VideoFeedsAdView(context, task, unitId, showListener);
	}
}

/*
 * Loads and shows video-feed ads for one unit. init reads the unit id, placement id and ad count
 * from a parameter map. load then fetches the unit's settings and walks its ordered ad-source
 * queue, and show builds fresh adapters until one is ready. Only source 1 is served, by a
 * VideofeedsAdapter. Each load pairs that adapter with a delayed timeout task on the handler and a
 * load listener that cancels the task, so the caller hears success, failure or "load timeout".
 * Static maps hold per-unit timeouts, maximum offsets and impression times shared across
 * controllers. init must run before load, and load before show.
 */
package com.mintegral.msdk.videofeeds.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.InitUtils;
import com.mintegral.msdk.base.utils.Logger;
import com.mintegral.msdk.base.utils.StringUtils;
import com.mintegral.msdk.out.VideoFeedsListener;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.setting.SettingRequest;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.videocommon.cache.CampaignCache;
import com.mintegral.msdk.videocommon.download.CampaignDownloadManager;
import com.mintegral.msdk.videocommon.report.VideoReportUtils;
import com.mintegral.msdk.videofeeds.adapter.VideofeedsAdapter;
import com.mintegral.msdk.videofeeds.listener.ShowListener;
import com.mintegral.msdk.videofeeds.listener.VideoFeedsLoadListener;
import com.mintegral.msdk.videofeeds.listener.VideoPlayListener;
import com.mintegral.msdk.videofeeds.vfplayer.VideoFeedsAdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class VideoFeedsController {
	
	public VideoFeedsController(){}
	
	static public String lastUnitId;
	
	/**
	 * Static, so every controller shares it; keyed by unit id and filled through putUnitTimeout.
	 */
	static public Map<String, Integer> unitTimeouts = new HashMap<String, Integer>();
	/**
	 * key-unitid value-maxOffset
	 */
	static public Map<String, Integer> maxOffsets = new HashMap<String, Integer>();
	/**
	 * Keyed by a campaign's only-impression URL. VideoPlayListener.sendOnlyImpression stores the
	 * current time in milliseconds there each time it fires that URL, so a repeat overwrites the
	 * earlier time.
	 */
	public static Map<String, Long> impressionTimes = new HashMap<String, Long>();
	static public Map<String, VideoPlayListener> playerHandlers = new HashMap<String, VideoPlayListener>();

	/**
	 * Null or empty keys are ignored silently; a second put for the same key replaces the earlier
	 * timeout.
	 */
	public static void putUnitTimeout(String key, int timeout) {

		try {
			if (unitTimeouts != null && StringUtils.isNotEmpty(key)) {
				unitTimeouts.put(key, timeout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 for an empty key, an unknown key or a null stored value, so a missing entry looks
	 * the same as a stored zero.
	 */
	public static int getUnitTimeout(String key) {
		try {
		if (StringUtils.isNotEmpty(key) && unitTimeouts != null
				&& unitTimeouts.containsKey(key)) {
			Integer timeout = unitTimeouts.get(key);
			if (timeout != null) {
				return timeout;
			}
		}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Ad-source ids and their timeouts in seconds, rebuilt from the unit setting on each load and
	 * consumed in step by tryLoadQueue.
	 */
	private Queue<Integer> loadQueue;
	private Queue<Integer> timeoutQueue;
	private VideoFeedsListener listener;

	private Context context;

	private String unitId;
	
	private String placementId;

	private Map<String, Object> params;

	private String tag = "VideoFeedsController";

	private UnitSetting unitSetting;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the constructing thread's
	 * Looper and that thread needs one. It only schedules and cancels timeout tasks; handleMessage
	 * does nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
		}
	};

	/**
	 * Set by each load call. When false, load success, load failure and timeout results are not
	 * passed on, though validation errors in load still are.
	 */
	private boolean notifyListener;

	private int adNum;

	public void setListener(VideoFeedsListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns early when params is null or lacks unit_id, leaving context null, so a later load
	 * fails with "context is null". An empty unit id still stores context and runs the reporting
	 * and preparation steps, but skips cache warm-up.
	 */
	public void init(Context context, Map<String, Object> params) {
		if (params == null) {
			Logger.error(tag, "init error params==null");
			return;
		}
		if (!params.containsKey("unit_id")) {
			Logger.error(tag, "init error,make sure you have unitid");
			return;
		}


		this.params = params;

		unitId = (String) params.get("unit_id");
		
		if (params.containsKey(MIntegralConstans.PLACEMENT_ID)) {
			placementId = (String) params.get(MIntegralConstans.PLACEMENT_ID);
		} else {
			placementId = "";
		}

		// 单次展示个数 默认为1 传入的值限制在1~10之间
		this.adNum = 1;
		try {
			// Clamps ad_num into 1..10, so 0 becomes 1 and 15 becomes 10. A non-Integer value
			// throws ClassCastException before assignment, so adNum stays 1.
			if (params != null && params.containsKey("ad_num")) {
				this.adNum =(Integer) params.get("ad_num");
				if (adNum < 1) {
					adNum = 1;
				}
				if (adNum > 10) {
					adNum = 10;
				}
			}
		}catch (Exception e) {
			Logger.info(tag, "ADNUM MUST BE INTEGER");
		}
		
		this.context = context;
		VideoReportUtils.initUnit(this.context, unitId);
		InitUtils.prepare();
		if (TextUtils.isEmpty(unitId)) {
			return;
		}

		// Campaigns already cached for this unit go to the download manager to build its unit
		// cache before any load is requested.
		List<CampaignEx> campaignsCanUse = CampaignCache.getInstance().getCampaigns(unitId, 1);
		if (campaignsCanUse != null && campaignsCanUse.size() > 0) {
			CampaignDownloadManager.getInstance().createUnitCache(context, unitId, campaignsCanUse, 95, null);
		}
	}
	

	// 内部工具方法
	private void tryLoadQueue(Queue<Integer> loadQueue, Queue<Integer> timeoutQueue) {

		// Polls sources in order, taking one timeout per polled source while timeouts remain and
		// otherwise keeping the previous value, which starts at 8 seconds. E.g. sources [2, 1]
		// with timeouts [5, 12]: source 2 is skipped but consumes 5, and source 1 gets 12, so the
		// timeout task is posted 12000 ms later. If no source 1 appears, the listener gets "no api
		// source".
		try {
		int timeout = 8;
		while (loadQueue != null && loadQueue.size() > 0) {
			int source = loadQueue.poll();
			if (timeoutQueue != null && timeoutQueue.size() > 0) {
				timeout = timeoutQueue.poll();
				Logger.debug(tag, "timeout:" + timeout);
			}
			if (source == 1) {
				try {
                    VideofeedsAdapter adapter = new VideofeedsAdapter(context, unitId,
                            params);

                    // The timeout task and load listener share the adapter; the listener keeps the
                    // task so either load callback can cancel it.
                    final CommonCancelTimeTask timeoutTask = new CommonCancelTimeTask( adapter);
                        final CommonLoadListener loadListener = new CommonLoadListener(adapter, timeoutTask);
                        adapter.setLoadListener(loadListener);

                    // Posted before load starts, so a callback arriving during load can already
                    // remove it.
                    if (handler != null)
					handler.postDelayed(timeoutTask,timeout * 1000L);
				adapter.load(source, timeout, adNum, notifyListener);
                }catch (Exception e) {
                    e.printStackTrace();
                }
				// Returns after the first source 1 whether or not adapter setup succeeded; later
				// sources in the queue stay unpolled.
				return;
			}
		}
        if (this.listener != null && notifyListener)
			listener.onVideoLoadFail("no api source");
		}catch (Exception e) {
			e.printStackTrace();
			if (listener != null && notifyListener) {
				listener.onVideoLoadFail("can't show because unknow error");
			}
			Logger.info(tag, e.getMessage());
		}
	}

	// 广告成功失败回调
	public final class CommonLoadListener implements VideoFeedsLoadListener {

		/**
		 * The pending timeout task for this load; when it is null, both callbacks skip cancelling
		 * and notifying.
		 */
		private CommonCancelTimeTask timeoutTask;

		private VideofeedsAdapter adapter;

		/**
		 * Cancels the timeout before the caller is told; unlike onLoadFail, this leaves the
		 * listener attached to the adapter.
		 */
		@Override
		public final void onLoadSuccess() {
			try {
				if (timeoutTask != null) {
					if (handler != null)
						handler.removeCallbacks(timeoutTask);
					if (listener != null && notifyListener)
						listener.onVideoLoadSuccess();
					Logger.info(tag, "CommonLoadListener onVideoLoadSuccess remove task ");
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Cancels the timeout and notifies the caller, then clears the adapter's load listener and
		 * drops its own adapter reference.
		 */
		@Override
		public final void onLoadFail(final String error) {
            try {
                if (timeoutTask != null) {
                    Logger.info(tag, "CommonLoadListener onVideoLoadFail remove task");
                    if (handler != null) {
                        handler.removeCallbacks(timeoutTask);
                    }
                    if (listener != null && notifyListener) {
                        listener.onVideoLoadFail(error);
                    }
                }
                if (adapter != null) {
                    adapter.setLoadListener(null);
                    adapter = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


		public CommonLoadListener(VideofeedsAdapter adapter, CommonCancelTimeTask timeoutTask) {
			this.adapter = adapter;
			this.timeoutTask = timeoutTask;
		}
	}


	// 广告时间过期task
	public final class CommonCancelTimeTask implements Runnable {
		// 清理广告adapter的timertask
		private VideofeedsAdapter adapter;

		/**
		 * Runs only if no load callback removed it first. It detaches CommonLoadListener from the
		 * adapter and then reports "load timeout"; nulling adapter makes a second run do nothing.
		 */
		public final void run() {
            try {
                Logger.info(tag, "CommonCancelTimeTask");
                if (adapter != null) {
                    adapter.setLoadListener(null);
                    adapter = null;
                    if (listener != null && notifyListener) {
                        listener.onVideoLoadFail("load timeout");
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
		}

		public CommonCancelTimeTask(VideofeedsAdapter adapter) {
			this.adapter = adapter;
		}
	}

	/**
	 * Validation failures here reach the listener whatever notifyListener says. The current unit
	 * setting is read after the settings request, with a default built from the unit id as
	 * fallback, so unitSetting is non-null from here on.
	 */
	public void load(boolean notifyListener) {
		this.notifyListener = notifyListener;
		// 开始加载流程
		if (context == null) {
			if (listener != null)
				listener.onVideoLoadFail("context is null");
			Logger.debug(tag, "context is null");
			return;
		}
		if (TextUtils.isEmpty(unitId)) {
			if (listener != null)
				listener.onVideoLoadFail("unitid is null");
			Logger.debug(tag, "unitid is null");
			return;
		}
		new SettingRequest().request(context, null, null, unitId);
		unitSetting = SettingManager.getInstance().getUnitSetting(SdkController.getInstance().getAppId(), unitId);
		if (unitSetting == null) {
			unitSetting = UnitSetting.createDefault(unitId);
			Logger.debug(tag, "获取默认的unitsetting");
		}
		// params is non-null here because context is only set after init's params checks pass.
		params.put(MIntegralConstans.PLACEMENT_ID, placementId);
		try {
			if (unitSetting != null) {
			    // Maximum offset is the setting's offset times adNum, e.g. offset 5 with adNum 3
			    // stores 15 under this unit id.
			    int maxoffset = unitSetting.getOffset() * adNum;
				if (maxOffsets != null && !TextUtils.isEmpty(unitId)) {
					maxOffsets.put(unitId, maxoffset);
				}
				Logger.debug(tag, "maxOffset:" + maxoffset + " mDevAdNum:" + adNum
						+ " mUnitId:" + unitId);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Fresh queues on each load, so a repeated load restarts from the first source and
		// timeout.
		loadQueue = unitSetting.toSourceQueue(unitSetting.getAdSources());
		timeoutQueue = unitSetting.toTimeoutQueue(unitSetting.getAdSourceTimeouts());

		this.tryLoadQueue(loadQueue, timeoutQueue);
	}

	/**
	 * Returns null when nothing is ready or any step throws; those failures also go through
	 * onShowFail.
	 */
	public VideoFeedsAdView show(){
		VideoFeedsAdView result = null;
		try {
		result = showAdInternal();
		Logger.debug(tag,"show adView==null?:"+(result == null));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 展示广告
	 */
	private VideoFeedsAdView showAdInternal() {
		try {
		// unitSetting is only set by load, so calling show before load fails here.
		if (unitSetting == null) {
			Logger.debug(tag, "unitSetting==null");
			if (listener != null)
				listener.onShowFail("unitSetting is null please call load");
			return null;
		}
		Queue<Integer> queue = unitSetting.toSourceQueue(unitSetting.getAdSources());
		// Builds a new adapter for each source 1 and returns the first ready one's view. Show
		// failures reach the listener regardless of notifyListener.
		while (queue != null && queue.size() > 0) {
			int source = queue.poll();
			if (source == 1) {
				VideofeedsAdapter adapter = new VideofeedsAdapter(context,
                        unitId, params);
				if (adapter.isReady()) {
					Logger.debug(tag, "call adapter show");
					return adapter.show(new ShowListener(unitId, listener));
				}
			}
		}
		if (listener != null)
			listener.onShowFail("no ads available can show");

		}catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onShowFail("can't show because unknow error");
			}
		}

		return null;
	}
}

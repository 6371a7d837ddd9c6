/*
 * Turns one video-feed campaign's playback events into tracking and reporting. Progress ticks fire
 * the impression, page-view and only-impression URLs once, timed third-party impression URLs at
 * their second marks, a start or replay event, and progress and stall updates to
 * VideoPlayController. The completed and replayReported flags pair completion events with replay
 * events. Errors go to the PlayCallback once and are also stored as report rows. One-shot flags
 * keep each event from repeating across the many progress ticks.
 */
package com.mintegral.msdk.videofeeds.listener;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.common.click.ClickSender;
import com.mintegral.msdk.base.common.report.ImpressionReport;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.controller.VideoPlayController;
import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.db.ReportDao;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.ReportData;
import com.mintegral.msdk.base.utils.DeviceInfoUtils;
import com.mintegral.msdk.base.utils.Logger;
import com.mintegral.msdk.click.UrlTracker;
import com.mintegral.msdk.playercommon.PlayerCallback;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.videocommon.download.CampaignDownloadTask;
import com.mintegral.msdk.videocommon.report.VideoReportUtils;
import com.mintegral.msdk.videofeeds.controller.VideoFeedsController;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoPlayListener implements PlayerCallback {
	private static final String TAG = "VideoPlayListener";
	private CampaignDownloadTask downloadTask;
	private CampaignEx campaign;
	private Map<Integer, String> advImpressionUrls;
	private ClickSender clickSender;
	private PlayCallback listener;
	/**
	 * Set by the first completion. After that, progress ticks count as replays and skip impression
	 * and timed-URL work.
	 */
	private boolean completed = false;
	/**
	 * True from a replay's first progress tick until its completion, pairing each replay start
	 * report with one replay completion report.
	 */
	private boolean replayReported = false;
	private boolean playStartReported = false;
	/**
	 * Countdown of the previous progress tick; it starts at -1 so the first tick never counts as a
	 * stall.
	 */
	private int lastProgress = -1;
	private Context context;
	private String unitId;
	private ReportDao errorReporter;
	/**
	 * Limits onPlayError to one onPlayFail call; OnBufferingStart does not check it.
	 */
	private boolean errorReported = false;
	private boolean impressionDone;
	private boolean adUrlsSent = false;

	public VideoPlayListener() {
	}

	/**
	 * The click sender and error report DAO exist only with a non-null context. Without a click
	 * sender, onPlayProgress never sends the timed impression or ad URLs.
	 */
	public VideoPlayListener(CampaignDownloadTask downloadTask,
							 Context context, CampaignEx campaign, String unitId,
							 PlayCallback listener) {
		this.downloadTask = downloadTask;
		this.context = context;
		this.campaign = campaign;
		this.unitId = unitId;
		this.listener = listener;
		if (context != null) {
			this.clickSender = new ClickSender(context);
			this.errorReporter = ReportDao.getInstance(DatabaseHelper.getInstance(context));
		}
		if (campaign != null) {
			advImpressionUrls = campaign.getAdvImpList();
		}
	}

	public final PlayCallback getListener() {
		return this.listener;
	}

	@Override
	public void onPlayStarted(int position) {
		Logger.debug(TAG, "onPlayStarted");
	}

	@Override
	public void onPlayCompleted() {
		Logger.debug(TAG, "onPlayCompleted");
		// The first completion reports event 2. A later completion reports event 4 only after a
		// replay start was reported, then clears the flag so the next replay reports its start
		// again; play, complete, replay, complete gives 1, 2, 3, 4.
		if (!this.completed) {
			VideoReportUtils.reportPlayEvent(this.context, this.campaign, 2, this.unitId);
			this.completed = true;
		} else if (this.replayReported) {
			VideoReportUtils.reportPlayEvent(this.context, this.campaign, 4, this.unitId);
			this.replayReported = false;
		}

	}

	@Override
	public void onPlaySetDataSourceError(String error) {
	}

	@Override
	public void onPlayError(String error) {
		// The callback hears only the first error, but the report row below is written for every
		// non-empty error.
		if (listener != null && !this.errorReported) {
			listener.onPlayFail(error);
			this.errorReported = true;
		}

		Logger.debug(TAG, "onPlayError errorStr:" + error);
		if (downloadTask != null) {
			downloadTask.setPlayed(true);
		}

		try {
			if (this.campaign != null && !TextUtils.isEmpty(error) && this.context != null) {
				int networkType = DeviceInfoUtils.getNetworkType(this.context);
				ReportData report;
				// The row carries the notice URL when present, otherwise the click URL.
				if (this.campaign.getNoticeUrl() != null) {
					report = new ReportData("2000024", networkType, this.campaign.getNoticeUrl(), error, DeviceInfoUtils.getNetworkTypeName(this.context, networkType));
				} else {
					report = new ReportData("2000024", networkType, this.campaign.getClickURL(), error, DeviceInfoUtils.getNetworkTypeName(this.context, networkType));
				}

				if (this.errorReporter != null) {
					this.errorReporter.insert(report);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPlayProgressMS(int position, int duration) {
		Logger.debug(TAG, "onPlayProgressMS");
	}

	@Override
	public void onPlayProgress(int timeCountDown, int duration) {
		try {
			if (!this.completed) {
				// 先发impresssion 再做点击替换
				try {
					// With a non-zero tImp, the impression fires on the tick whose countdown
					// equals min(tImp, duration): tImp 5 with duration 3 fires at 3, and a run of
					// ticks that skips that value sends nothing. With tImp 0, it fires on the
					// first tick.
					if (!this.impressionDone && this.campaign != null) {
						if (this.campaign.getTImp() != 0) {
							int impressionTime = Math.min(this.campaign.getTImp(), duration);
							if (timeCountDown == impressionTime) {
								this.sendImpression(this.campaign);
								this.sendPvUrls(this.campaign);
								this.sendOnlyImpression(this.campaign);
								if (this.listener != null) {
									this.listener.onImpression();
								}

								this.impressionDone = true;
							}
						} else {
							this.sendImpression(this.campaign);
							this.sendPvUrls(this.campaign);
							this.sendOnlyImpression(this.campaign);
							this.impressionDone = true;
							if (this.listener != null) {
								this.listener.onImpression();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (this.campaign != null) {
						// Each timed URL fires once, when the countdown equals its second key, and
						// is then removed from advImpressionUrls through the iterator.
						if (this.advImpressionUrls != null && this.advImpressionUrls.size() > 0) {
							Iterator<Map.Entry<Integer, String>> iterator = this.advImpressionUrls.entrySet().iterator();

							while (iterator.hasNext()) {
								Map.Entry<Integer, String> entry = iterator.next();
								Integer second = entry.getKey();
								String url = entry.getValue();
								if (timeCountDown == second && this.clickSender != null && !TextUtils.isEmpty(url)) {
									UrlTracker.track(this.context, this.campaign, this.unitId, url, false, false);
									iterator.remove();
								}
							}
						} else if (this.campaign.getAdUrlList() != null && this.campaign.getAdUrlList().size() > 0) {
							if (!this.adUrlsSent) {
								Iterator<String> adUrls = this.campaign.getAdUrlList().iterator();

								while (adUrls.hasNext()) {
									String adUrl = adUrls.next();
									if (this.clickSender != null && !TextUtils.isEmpty(adUrl)) {
										UrlTracker.track(this.context, this.campaign, this.unitId, adUrl, false, true);
									}
								}

								this.adUrlsSent = true;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Logger.debug(TAG, "onPlayStarted");
			// Runs on every tick, including after completion: event 1 once for the first play, and
			// event 3 once per replay.
			if (!this.completed) {
				if (!this.playStartReported) {
					VideoReportUtils.reportPlayEvent(this.context, this.campaign, 1, this.unitId);
					this.playStartReported = true;
				}
			} else if (!this.replayReported) {
				VideoReportUtils.reportPlayEvent(this.context, this.campaign, 3, this.unitId);
				this.replayReported = true;
			}

			if (this.downloadTask != null) {
				this.downloadTask.setPlayed(true);
			}

			Logger.debug(TAG, "onPlayProgress timeCountDown:" + timeCountDown);
			// The progress limit and rate come from the unit setting or its default.
			UnitSetting unitSetting = SettingManager.getInstance().getUnitSettingOrDefault(SdkController.getInstance().getAppId(), this.unitId);
			VideoPlayController.getInstance().forContext(SdkController.getInstance().getContext()).updateProgress(this.campaign == null ? "" : this.campaign.getVideoUrlEncode(), timeCountDown, duration, unitSetting.getProgressLimit(), unitSetting.getProgressRate());
			// Two ticks in a row with the same countdown mark the video URL as stalled.
			if (this.lastProgress == timeCountDown) {
				VideoPlayController.getInstance().forContext(SdkController.getInstance().getContext()).setStalled(this.campaign == null ? "" : this.campaign.getVideoUrlEncode(), true);
			}

			this.lastProgress = timeCountDown;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tracks with the SDK context from SdkController, not the constructor's context.
	 */
	private void sendPvUrls(CampaignEx item) {
		if (item != null) {
			try {
				List<String> pvUrls = item.getPv_urls();
				if (pvUrls != null && pvUrls.size() > 0) {
					Iterator<String> iterator = pvUrls.iterator();

					while (iterator.hasNext()) {
						String pvUrl = iterator.next();
						UrlTracker.track(SdkController.getInstance().getContext(), item, this.unitId, pvUrl, false, true);
					}
				}
			} catch (Throwable t) {
				Logger.info("TabListFragment", t.getMessage());
			}
		}

	}

	/**
	 * The tracking call and impression record need a non-empty impression URL. The database
	 * impression insert runs for any non-null item on its own thread and needs the constructor's
	 * context.
	 */
	private void sendImpression(CampaignEx item) {
		try {
			if (item != null && !TextUtils.isEmpty(item.getImpressionURL())) {
				UrlTracker.track(this.context, item, this.unitId, item.getImpressionURL(), false, true);
				ImpressionReport.record(this.unitId, this.campaign, "videofeeds");
			}

			if (item != null) {
				new Thread(new Runnable() {
					public void run() {
						try {
							if (context != null) {
								CampaignDao.getInstance(DatabaseHelper.getInstance(context)).insertImpression(item.getId());
							}
						} catch (Exception e) {
							Logger.info(TAG, "campain can't insert db");
						}

					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the send time in VideoFeedsController.impressionTimes under the URL before tracking
	 * it.
	 */
	private void sendOnlyImpression(CampaignEx item) {
		try {
			if (item != null && !TextUtils.isEmpty(item.getOnlyImpressionURL()) && VideoFeedsController.impressionTimes != null) {
				VideoFeedsController.impressionTimes.put(item.getOnlyImpressionURL(), System.currentTimeMillis());
				UrlTracker.track(this.context, item, this.unitId, item.getOnlyImpressionURL(), false, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Treats buffering start as a failure: the callback hears it on every call, unlike
	 * onPlayError, and the video is marked stalled.
	 */
	@Override
	public void OnBufferingStart(String message) {
		if (this.listener != null) {
			listener.onPlayFail("player buffer timeout");
		}

		Logger.debug(TAG, "onBufferTimeOut");
		VideoPlayController.getInstance().forContext(SdkController.getInstance().getContext()).setStalled(this.campaign == null ? "" : this.campaign.getVideoUrlEncode(), true);
	}

	@Override
	public void OnBufferingEnd() {
	}
}

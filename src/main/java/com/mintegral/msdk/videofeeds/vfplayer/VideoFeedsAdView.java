package com.mintegral.msdk.videofeeds.vfplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.mintegral.msdk.videocommon.download.CampaignDownloadTask;
import com.mintegral.msdk.videofeeds.controller.VideoFeedsController;
import com.mintegral.msdk.videofeeds.listener.PlayCallback;
import com.mintegral.msdk.videofeeds.listener.VideoPlayListener;

/**
 * The shown ad's view. The SDK's player draws into the black area and reports to the play listener
 * registered under the unit id.
 */
public class VideoFeedsAdView extends FrameLayout {

	public VideoFeedsAdView(Context context, CampaignDownloadTask task, String unitId, PlayCallback callback) {
		super(context);
		View videoArea = new View(context);
		videoArea.setBackgroundColor(Color.BLACK);
		addView(videoArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		VideoFeedsController.playerHandlers.put(unitId,
				new VideoPlayListener(task, context, task.getCampaign(), unitId, callback));
	}
}

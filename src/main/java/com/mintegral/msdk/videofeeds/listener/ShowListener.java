package com.mintegral.msdk.videofeeds.listener;

import com.mintegral.msdk.base.utils.Logger;
import com.mintegral.msdk.out.VideoFeedsListener;

/**
 * Carries the outcome of a shown ad to the app's listener: the impression is a shown ad, and a
 * play failure is a failed show.
 */
public class ShowListener implements PlayCallback {
	private final String unitId;
	private final VideoFeedsListener listener;

	public ShowListener(String unitId, VideoFeedsListener listener) {
		this.unitId = unitId;
		this.listener = listener;
	}

	@Override
	public void onPlayFail(String error) {
		Logger.debug("ShowListener", "unit " + unitId + " play fail:" + error);
		if (listener != null) {
			listener.onShowFail(error);
		}
	}

	@Override
	public void onImpression() {
		Logger.debug("ShowListener", "unit " + unitId + " impression");
		if (listener != null) {
			listener.onShowSuccess();
		}
	}
}

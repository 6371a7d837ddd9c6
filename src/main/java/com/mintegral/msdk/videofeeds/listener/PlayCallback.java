/*
 * Implemented by ShowListener; VideoFeedsAdView passes one to each VideoPlayListener it registers.
 */
package com.mintegral.msdk.videofeeds.listener;

public interface PlayCallback {
	void onPlayFail(String error);

	void onImpression();
}

/*
 * VideofeedsAdapter.notifyLoad calls these on the main thread.
 */
package com.mintegral.msdk.videofeeds.listener;

public interface VideoFeedsLoadListener {
	void onLoadSuccess();

	void onLoadFail(String error);
}

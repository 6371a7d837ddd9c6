// Replacement for the ad SDK's video-feed listener: what an app hears of its ads.
package com.mintegral.msdk.out;

public interface VideoFeedsListener {
    void onVideoLoadSuccess();

    void onVideoLoadFail(String error);

    void onShowSuccess();

    void onShowFail(String error);
}

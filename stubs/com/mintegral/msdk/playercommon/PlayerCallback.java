// Replacement for the ad SDK's player callback: what a video player tells of its playback.
package com.mintegral.msdk.playercommon;

public interface PlayerCallback {
    void onPlayStarted(int position);

    void onPlayCompleted();

    void onPlaySetDataSourceError(String error);

    void onPlayError(String error);

    void onPlayProgressMS(int position, int duration);

    void onPlayProgress(int timeCountDown, int duration);

    void OnBufferingStart(String message);

    void OnBufferingEnd();
}

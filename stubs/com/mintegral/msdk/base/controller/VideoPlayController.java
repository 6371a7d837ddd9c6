// Replacement for the ad SDK's play-state store: each video's progress and stalled state are kept
// in the shared preferences file mtg_video_play, keyed by the video URL.
package com.mintegral.msdk.base.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.mintegral.msdk.base.utils.Logger;

public class VideoPlayController {
    private static final VideoPlayController instance = new VideoPlayController();
    private SharedPreferences prefs;

    public static VideoPlayController getInstance() {
        return instance;
    }

    public synchronized VideoPlayController forContext(Context context) {
        prefs = context.getSharedPreferences("mtg_video_play", Context.MODE_PRIVATE);
        return this;
    }

    public void updateProgress(String videoUrl, int progress, int duration, int limit, int rate) {
        Logger.debug("VideoPlayController", videoUrl + " progress:" + progress + "/" + duration
                + " limit:" + limit + " rate:" + rate);
        prefs.edit().putInt(videoUrl + "_progress", progress).apply();
    }

    public void setStalled(String videoUrl, boolean stalled) {
        prefs.edit().putBoolean(videoUrl + "_stalled", stalled).apply();
    }
}

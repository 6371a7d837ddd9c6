// Replacement for the ad SDK's URL tracker: each tracking URL is requested with a GET on a worker
// thread; the answer is read and dropped.
package com.mintegral.msdk.click;

import android.content.Context;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlTracker {
    public static void track(Context context, CampaignEx campaign, String unitId, String url,
                             boolean isClick, boolean isReport) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    while (in.read() != -1) {
                    }
                }
                Logger.debug("UrlTracker", "unit " + unitId + " tracked " + url + ": " + connection.getResponseCode());
            } catch (Exception e) {
                Logger.error("UrlTracker", "unit " + unitId + " failed " + url + ": " + e);
            }
        }).start();
    }
}

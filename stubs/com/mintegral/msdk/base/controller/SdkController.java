// Replacement for the ad SDK's controller: holds the app id and context an app gives the SDK.
package com.mintegral.msdk.base.controller;

import android.content.Context;

public class SdkController {
    private static final SdkController instance = new SdkController();
    private String appId;
    private Context context;

    public static SdkController getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }
}

// Replacement for the ad SDK's start-up check: logs whether an app has given the SDK its app id.
package com.mintegral.msdk.base.utils;

import com.mintegral.msdk.base.controller.SdkController;

public class InitUtils {
    public static void prepare() {
        if (SdkController.getInstance().getAppId() == null) {
            Logger.error("InitUtils", "sdk not initialized: call SdkController.init first");
        }
    }
}

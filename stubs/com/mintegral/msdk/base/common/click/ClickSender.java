// Replacement for the ad SDK's click sender: the video-feed module only creates it.
package com.mintegral.msdk.base.common.click;

import android.content.Context;

public class ClickSender {
    public ClickSender(Context context) {
    }
}

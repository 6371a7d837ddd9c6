// Stand-in for the AnyThink native ad SDK: tells the app that its ad request was answered.
package com.anythink.nativead.api;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();
}

// Stand-in for the AnyThink native ad SDK: a loaded ad, drawn by the app's renderer.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private static final int NETWORK_FIRM_ID = 0;
    private final CustomNativeAd mAd;

    NativeAd(CustomNativeAd ad) {
        mAd = ad;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View view = renderer.createView(adView.getContext(), NETWORK_FIRM_ID);
        renderer.renderAdView(view, mAd);
        adView.removeAllViews();
        adView.addView(view);
    }
}

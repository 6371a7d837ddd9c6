// Stand-in for the AnyThink native ad SDK's loader: no ad network is asked; a request is answered
// on the main thread with one placeholder ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class ATNative {
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private NativeAd mNativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mNativeAd = new NativeAd(new CustomNativeAd());
            Log.i("anyThink", "native ad loaded for placement " + mPlacementId);
            mListener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }
}

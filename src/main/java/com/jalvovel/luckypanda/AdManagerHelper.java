/*
 * Creating a helper stores the activity and the helper in static fields, then requests a native ad
 * straight away. When the request reports a loaded ad, the ad is rendered at the display's full
 * pixel size into a new view. That view is added over the activity's existing content.
 */
package com.jalvovel.luckypanda;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

public class AdManagerHelper{
    /**
     * Static so that other code can reach the most recent helper and its activity; each new helper
     * overwrites both fields.
     */
    public  static Activity pActivity;
    public static AdManagerHelper pAdManagerHelper;

    private String       NATIVE_PLACEMENT_ID = "YOUR_NATIVE_PLACEMENT_ID";

    private ATNative       atNative;

    AdManagerHelper(Activity activity){
        pActivity = activity;
        pAdManagerHelper = this;
        // The constructor starts the ad load, so pActivity has to be set before this call, because
        // loadNativeAd reads it.
        onCreate();
    }

    public void onCreate(){
        loadNativeAd();
    }

    public void onStart(){

    }

    public void onRestart(){

    }

    public void onStop(){

    }

    protected void onResume(){

    }

    public void onPause(){

    }

    public void onDestroy(){

    }

    public void onBackPressed(){

    }

    private void loadNativeAd(){
        // The listener calls showNativeAd once the request is answered. showNativeAd reads the ad
        // back from atNative, so the field must already be assigned by then.
        atNative = new ATNative(pActivity, NATIVE_PLACEMENT_ID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                showNativeAd();
            }
        });
        atNative.makeAdRequest();
    }

    //把原生广告画在游戏画面之上
    private void showNativeAd(){
        // When no ad is available, the method returns without adding any view.
        NativeAd nativeAd = atNative.getNativeAd();
        if (nativeAd == null) {
            return;
        }
        Point size = new Point();
        // getRealSize gives the whole display in pixels, including system bars; NativeDemoRender
        // lays the ad out from this size.
        pActivity.getWindowManager().getDefaultDisplay().getRealSize(size);
        ATNativeAdView adView = new ATNativeAdView(pActivity);
        nativeAd.renderAdView(adView, new NativeDemoRender(pActivity, size));
        // addContentView layers the ad view on top of the layout already set, filling the window,
        // instead of replacing that layout.
        pActivity.addContentView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

/*
 * Renders AnyThink native ads into one inflated layout that the instance reuses. createView
 * inflates the layout once, detaches it from any earlier parent and pushes the image area down in
 * proportion to the screen height. renderAdView then puts the ad network's media view into that
 * area.
 */
package com.jalvovel.luckypanda;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
    Context mContext;
    View    mDevelopView;
    Point   mScreenSize;
    public NativeDemoRender(Context mContext,Point size) {
        this.mContext = mContext;
        mScreenSize = size;
    }

    @Override
    public View createView(Context context, int networkType) {

        // The inflated view is cached and returned again on every call, whatever network type is
        // passed.
        if(mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad, null);
        }

        // An Android view can have only one parent, so the reused view is detached before it is
        // handed out again.
        if(mDevelopView.getParent() != null){
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }

        FrameLayout mediaView = mDevelopView.findViewById(R.id.native_ad_content_image_area);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaView.getLayoutParams();

        // Half the screen height plus 100 pixels scaled by height/1370. For example, a height of
        // 1370 gives 685 + 100 = 785, and 2740 gives 1370 + 200 = 1570.
        layoutParams.topMargin = mScreenSize.y / 2 + (int)(mScreenSize.y / 1370.0f * 100);
        mediaView.setLayoutParams(layoutParams);

        Log.i("anyThink", "NativeDemoRender createView OK");

        return mDevelopView;


    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        FrameLayout mediaView = view.findViewById(R.id.native_ad_content_image_area);
        // getWidth() is 0 if the area has not been laid out yet.
        View realMediaView = customNativeAd.getAdMediaView(mediaView, mediaView.getWidth());
        if (realMediaView != null) {
            Log.i("anyThink", "native AD mediaView OK");
            // Clears earlier content so the area holds only the current ad's media view.
            mediaView.removeAllViews();
            if (customNativeAd.isNativeExpress()) {
                Log.i("anyThink", "native AD mediaView 是个性化模板");
            }

            if (realMediaView.getParent() != null) {
                ((ViewGroup) realMediaView.getParent()).removeView(realMediaView);
            }
            // The media view fills the image area in both directions.
            mediaView.addView(realMediaView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else{
            Log.i("anyThink", "native AD mediaView Null");
        }
    }
}

// Stand-in for the AnyThink native ad SDK: an ad whose media view is a plain green placeholder.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Color;
import android.view.View;

public class CustomNativeAd {
    public View getAdMediaView(Object... args) {
        View media = new View(((View) args[0]).getContext());
        media.setBackgroundColor(Color.rgb(46, 125, 50));
        return media;
    }

    public boolean isNativeExpress() {
        return false;
    }
}

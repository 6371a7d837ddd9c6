/*
 * Stores the activity and this instance in static fields; each construction overwrites both.
 */
package com.jalvovel.luckypanda;

import android.app.Activity;

public class WeChatHelper{
    public  static Activity pActivity;
    public static WeChatHelper pWeChatHelper;

    WeChatHelper(Activity activity){
        pActivity = activity;
        pWeChatHelper = this;
    }
}

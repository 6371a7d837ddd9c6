/*
 * Stores the activity and the instance in static fields so that other code can reach them; each
 * new instance overwrites both.
 */
package com.jalvovel.luckypanda;

import android.app.Activity;

public class UmengHelper{
    public  static Activity pActivity;
    public static UmengHelper pUmengHelper;

    UmengHelper(Activity activity){
        pActivity = activity;
        pUmengHelper = this;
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
}

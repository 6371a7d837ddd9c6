/*
 * Starts the AppLog SDK once, from the constructor, with a fixed app key and channel, and keeps
 * the activity and instance in static fields. Its lifecycle methods are empty.
 */
package com.jalvovel.luckypanda;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

public class OceanEngineHelper{
    public  static Activity pActivity;
    public static OceanEngineHelper pOceanEngineHelper;

    private String       OCEAN_APPKEY  = "YOUR_APP_ID";
    private String       OCEAN_CHANNEL = "Toutiao";



    OceanEngineHelper(Activity activity){
        pActivity = activity;
        pOceanEngineHelper = this;
        onCreate();
    }

    public void onCreate(){

        initOceanEngineSdk();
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





    /**
     * Needs pActivity to be set first, which the constructor does before calling onCreate.
     */
    private  void initOceanEngineSdk(){
        InitConfig config = new InitConfig(OCEAN_APPKEY,OCEAN_CHANNEL);
        // SDK logging is turned off before init, so the setting applies from the start.
        config.setUriConfig(0);
        AppLog.setEnableLog(false);//debug模式建议打开，线上版本关闭
        config.setEnablePlay(true);
        AppLog.init(pActivity, config);
    }

}

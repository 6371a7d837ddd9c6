/*
 * Hosts the Cocos2d-x game and wires the Java helpers to it. On first creation, and only when it
 * is the task root, it gives WebView a per-process data directory on Android P and above, turns
 * off multi-touch, and builds the device, ads, WeChat, Umeng and OceanEngine helpers into static
 * fields. The lifecycle callbacks then forward to the ads and Umeng helpers, and onStart also
 * reaches the device helper. A back-key release is sent to a Lua global function on the GL thread.
 */
package com.jalvovel.luckypanda;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    public static AdManagerHelper pAdsManagerHelper;
    public static WeChatHelper pWeChatHelper;
    public static UmengHelper  pUmengHelper;
    public static OceanEngineHelper   pOceanEngineHelper;
    public static DeviceUtil           pDeviceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        MultiDex.install(this);
        // A non-root instance returns here without building helpers. The lifecycle overrides below
        // then use whatever the static fields already hold from an earlier root instance.
        if (!isTaskRoot()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = this.getApplication().getPackageName();
            // On API 28+ WebView data directories cannot be shared between processes, so any
            // process other than the main package process gets its own suffix.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        getGLSurfaceView().setMultipleTouchEnabled(false);
        Log.v("AppActivity", "oncreate!!!!");


        // Each helper constructor stores this activity in its own static field. OceanEngineHelper
        // also starts its SDK right away, so construction here is initialization.
        pDeviceManager = new DeviceUtil(this);
        pAdsManagerHelper = new AdManagerHelper(this);
        pWeChatHelper = new WeChatHelper(this);
        pUmengHelper  = new UmengHelper(this);
        pOceanEngineHelper = new OceanEngineHelper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }
    
    @Override
    public void onStart() {
        super.onStart();
        pDeviceManager.onStart();
        pAdsManagerHelper.onStart();
        pUmengHelper.onStart();
    }
    
    @Override
    public void onRestart() {
        super.onRestart();
        pAdsManagerHelper.onRestart();
        pUmengHelper.onRestart();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
    }

    @Override
    public void onStop() {
        // In the stop, pause and destroy callbacks the helpers are notified before the base class,
        // the reverse of start, restart and resume.
        pAdsManagerHelper.onStop();
        pUmengHelper.onStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pAdsManagerHelper.onResume();
        pUmengHelper.onResume();
    }

    @Override
    public void onPause() {
        pAdsManagerHelper.onPause();
        pUmengHelper.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        pAdsManagerHelper.onDestroy();
        pUmengHelper.onDestroy();
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        pAdsManagerHelper.onBackPressed();
        pUmengHelper.onBackPressed();
    }
    
    protected void backPressed(){
        // The Lua call is queued onto the GL thread where the Cocos2d-x engine runs, so this
        // returns at once.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("luaBackPressed","");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the release of the back key is forwarded, so one press calls Lua once rather
            // than on both down and up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                backPressed();
            }
        }

        // The event still goes to the base dispatch, so the platform's normal back handling,
        // including the onBackPressed override above, can run as well.
        return super.dispatchKeyEvent(event);
    }

}

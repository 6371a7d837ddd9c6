// Stand-in for the bytedance AppLog analytics SDK: nothing is sent; starting it keeps the context
// and settings and writes them to Android's log.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static Context sContext;
    private static InitConfig sConfig;
    private static boolean sEnableLog;

    public static void setEnableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static void init(Context context, InitConfig config) {
        sContext = context.getApplicationContext();
        sConfig = config;
        Log.i("AppLog", "init " + sConfig + " log:" + sEnableLog);
    }
}

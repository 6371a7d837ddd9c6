// Replacement for the ad SDK's device info: the active network's type and name, from
// ConnectivityManager (-1 and "none" without a network).
package com.mintegral.msdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceInfoUtils {
    private static ConnectivityManager manager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static String getNetworkTypeName(Context context, int type) {
        NetworkInfo info = type < 0 ? null : manager(context).getNetworkInfo(type);
        return info == null ? "none" : info.getTypeName();
    }
}

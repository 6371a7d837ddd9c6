/*
 * Serves device and app information to the game through static methods, all backed by the activity
 * the constructor stores in pActivity. An instance must therefore exist before any static method
 * runs. getUDID builds a persistent ID: it first checks a static cache, then a SharedPreferences
 * entry. Only then does it derive the ID from ANDROID_ID, the telephony device ID or a random
 * UUID, and it writes the result back. IP lookup uses the Wi-Fi connection info or walks the
 * network interfaces on mobile data. Clipboard writes are posted to the UI thread.
 */
package com.jalvovel.luckypanda;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Only getPhoneStateManifest and onRequestPermissionsResult set this; it stays null otherwise.
     */
    protected static String imei;
    protected static String ip;
    public static DeviceUtil pDevice;
    public static Activity pActivity;
    protected static final String PREFS_FILE = "slot_device_id.xml";
    protected static final String PREFS_DEVICE_ID = "slot_device_id";
    /**
     * Process-wide cache of getUDID's result. Once set, it is returned without reading preferences
     * again.
     */
    protected static String uuid;
    /**
     * Overwrites the static activity and instance, so the most recently constructed object wins.
     */
    DeviceUtil(Activity activity){
        pActivity = activity;
        pDevice  = this;
    }



    /**
     * getVersionName 获取App版本名
     * @return String
     */
    static public String getAppVersionName(){
        // Returns null if the package lookup throws.
        Context ctx = pActivity.getApplicationContext();
        String versionName = null;
        try {
            versionName = ctx.getPackageManager().
                    getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e){
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * getAppVersionCode 获取App版本号
     * @return String
     */
    static public String getAppVersionCode(){
        // Gives the decimal string of the version code, for example 42 becomes "42", and "0" when
        // the lookup throws.
        Context ctx = pActivity.getApplicationContext();
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().
                    getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e){
            Log.e("VersionInfo", "Exception", e);
        }
        return "" + versionCode;
    }


    /**
     * GetDeviceID 获取设备ID
     * @param param
     * @return
     */

    static public String GetDeviceID(String param){
        // The argument is only logged and does not change the result.
        if(param != null){
            Log.v("DeviceUtil：GetDeviceID","param："+param);
        }
        // 如果获取失败则为""
        String id = getUDID(pActivity);
        if(id == null){
            return "";
        }
        return id;

    }

    /**
     * Returns an empty string whatever the argument; the imei field is not read.
     */
    static public String GetDeviceIMEI(String param){
        if(param != null) {
            Log.v("DeviceUtil", "GetDeviceIMEI param："+param);
        }

        return "";
    }

    static public String GetDeviceIP(String param){
        if(param != null){
            Log.v("DeviceUtil：GetDeviceIP","param："+param);
        }
        // getIPAddress returns null when there is no connection or no address is found, and that
        // null is turned into an empty string.
        String ipAddress = getIPAddress();
        if(ipAddress == null){
            return "";
        }
        return ipAddress;
    }

    //获取Android_id
    static public String GetAndroidID(String param){
        if(param != null){
            Log.v("DeviceUtil：GetAndroidID","param："+param);
        }
        // The raw ANDROID_ID, unlike GetDeviceID, which returns a UUID derived from it.
        String android_id =
                Settings.Secure.getString(pActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(android_id == null){
            return "";
        }
        return android_id;
    }



    //Get unique id for current device
    public static synchronized String getUDID(Context context) {
        if (uuid == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, 0);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            // A stored ID wins over everything else, so the value stays the same across launches
            // for as long as the preferences file survives.
            if (id != null) {
                // Use the ids previously computed and stored in the prefs file
                Log.v("GetDeviceID-Info", "已经存在:"+ id);
                uuid = id;

            } else {

                final String androidId = Settings.Secure.getString(context.getContentResolver(),  Settings.Secure.ANDROID_ID);
                try {
                    // An ANDROID_ID equal to this literal is handled like a missing one and falls
                    // through to the telephony branch.
                    if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                        Log.v("GetDeviceID-Info", "重新获取设备 androidID:"+ androidId);
                        // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always maps
                        // to the same UUID string in 8-4-4-4-12 hex form.
                        id = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                        Log.v("GetDeviceID-Info", "nameUUIDFromBytes androidID:"+ id);
                    } else {

                        final String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                        // When there is no device ID a random UUID is used, and only the
                        // preferences write below keeps it stable.
                        id = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                        Log.v("GetDeviceID-Info", "并没有获取设备到androidID，进而获取设备ID"+ id);
                    }
                } catch (UnsupportedEncodingException e) {
                    // The "utf8" charset is always available in Java, so this checked exception is
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }

                // commit writes synchronously, so the ID is on disk before the method returns.
                prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
                uuid = id;
            }
        }
        return uuid;


    }
    /**
     * Reacts only to request code 1, the code getPhoneStateManifest uses, and only when exactly
     * one result came back granted. The permission is checked again before the device ID is read.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        if (requestCode == 1&& grantResults.length == 1 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = null;

            telephonyManager = (TelephonyManager)pActivity.getApplicationContext(). getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(pActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            imei = telephonyManager.getDeviceId();

            Log.i("获取imei", "IMEI:" + imei);

        }

    }
    /**
     * Returns the cached imei if one exists. Without permission it starts an asynchronous request
     * and returns null for now, and the value arrives later through onRequestPermissionsResult.
     * With permission it uses the device ID and falls back to ANDROID_ID when that is null.
     */
    private String   getPhoneStateManifest(){
        if(imei == null){
            if (ActivityCompat.checkSelfPermission(pActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(pActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager)pActivity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager.getDeviceId() != null){
                    imei = telephonyManager.getDeviceId();
                }
                else{
                    imei = Settings.Secure.getString(pActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                Log.i("获取imei", "IMEI:" + imei);
            }
        }
        return imei;
    }
    /**
     * Handles only mobile and Wi-Fi connections; any other network type falls through to the final
     * null.
     */
    public static String getIPAddress() {
        NetworkInfo info = ((ConnectivityManager)pActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            //判断当前网络类型
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                try {
                    //遍历所有的网络接口
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface networkInterface = en.nextElement();
                        //同样遍历所有的IP地址
                        for (Enumeration<InetAddress> enIpAddress = networkInterface.getInetAddresses(); enIpAddress.hasMoreElements(); ) {
                            InetAddress inetAddress = enIpAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                WifiManager wifiManager = (WifiManager)pActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // WifiInfo reports the IPv4 address as an int, converted by intIP2StringIP.
                String ipAddress = DeviceUtil.intIP2StringIP(wifiInfo.getIpAddress());//得到IPV4地址
                return ipAddress;
            }
        } else {
            //当前无网络连接,请在设置中打开网络
            return null;
        }
        return null;
    }

    /**
     * 把二进制表示的internet地址（网络字节序）转变成ASCII码的点分比制
     * 格式如下：168.212.226.204（大端模式）或 204.226.212.168（小端模式）
     */
    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);    //小端
    }

    public static String getAppPlatform() {
        // Always returns the same fixed string.
        return "GooglePlay";
    }

    /**
     * Same source as getAppVersionCode but returns an int, and 0 when the package is not found.
     */
    static public int getVersion(){

        PackageManager packageManager = pActivity.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(pActivity.getPackageName(),0);
            int version = packInfo.versionCode;
            return  version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  0;
    }

    public void onStart(){

    }

    /**
     * The copy is posted to the UI thread, so this returns before the clipboard changes. The catch
     * covers only scheduling; exceptions inside run are not caught here.
     */
    public static void copyTextToClipboard( final String text ) {
        try {
            Log.d("AppActivity", "copyToClipboard " + text);
            Runnable copyTask = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) pActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Copied Text", text);
                    cm.setPrimaryClip(clipData);
                }
            };
            pActivity.runOnUiThread(copyTask);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

}

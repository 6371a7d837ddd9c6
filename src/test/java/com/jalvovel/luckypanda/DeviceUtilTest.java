/*
 * An AppActivity is built before each test, and DeviceUtil's helpers are then called without any
 * context argument. The tests check four things. The device id must be a name-based UUID of
 * ANDROID_ID that is saved to shared preferences and reused. The IP must come from the Wi-Fi
 * connection, or be empty with no network. The version values must match the manifest, and copied
 * text must reach the clipboard.
 */
package com.jalvovel.luckypanda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void deviceIdIsKeptUuidOfAndroidId() {
        // A known ANDROID_ID is set before the first call so that the test can compute the
        // expected UUID itself.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        String id = DeviceUtil.GetDeviceID(null);
        // nameUUIDFromBytes produces an MD5-based version 3 UUID, so the same id string always
        // maps to the same UUID.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4".getBytes(StandardCharsets.UTF_8)).toString(), id);
        // The preference file name is used as written, including its ".xml" suffix.
        assertEquals(id, activity.getSharedPreferences("slot_device_id.xml", 0).getString("slot_device_id", null));
        // A second call with a different argument returns the value already stored.
        assertEquals(id, DeviceUtil.GetDeviceID("again"));
    }

    @Test
    public void ipIsWifiAddressOrEmpty() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the helper returns an empty string rather than null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", DeviceUtil.GetDeviceIP(null));

        // A connected Wi-Fi network, with subtype 0 and marked available, makes the helper read
        // its address from WifiManager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The address set here must come back in dotted form, exactly as it was given.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        assertEquals("192.168.1.23", DeviceUtil.GetDeviceIP(null));
    }

    @Test
    public void versionsComeFromManifest() {
        assertEquals("1.0", DeviceUtil.getAppVersionName());
        assertEquals("1", DeviceUtil.getAppVersionCode());
        // getVersion gives the version code as an int, while getAppVersionCode gives the same
        // value as a string.
        assertEquals(1, DeviceUtil.getVersion());
    }

    @Test
    public void copiesTextToClipboard() {
        DeviceUtil.copyTextToClipboard("lucky");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lucky", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

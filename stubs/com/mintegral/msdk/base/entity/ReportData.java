// Replacement for the ad SDK's report row: a report key with the network and the ad's URL.
package com.mintegral.msdk.base.entity;

import android.content.ContentValues;

public class ReportData {
    private final ContentValues values = new ContentValues();

    public ReportData(String key, int networkType, String url, String message, String networkName) {
        values.put("key", key);
        values.put("network_type", networkType);
        values.put("url", url);
        values.put("message", message);
        values.put("network_name", networkName);
    }

    public ContentValues toContentValues() {
        return values;
    }
}

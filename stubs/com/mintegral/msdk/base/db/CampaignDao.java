// Replacement for the ad SDK's campaign table: the campaigns cached per unit and ad source, with
// their impression counts; cleanUp drops the ones cached longer than an hour ago.
package com.mintegral.msdk.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mintegral.msdk.base.entity.CampaignEx;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CampaignDao {
    static final long EXPIRY_MS = 60 * 60 * 1000L;
    private static CampaignDao instance;
    private final DatabaseHelper helper;

    private CampaignDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized CampaignDao getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new CampaignDao(helper);
        }
        return instance;
    }

    public void insert(String unitId, int source, List<CampaignEx> campaigns) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (CampaignEx campaign : campaigns) {
            ContentValues values = new ContentValues();
            values.put("id", campaign.getId());
            values.put("unit_id", unitId);
            values.put("source", source);
            values.put("json", campaign.toJson());
            values.put("ts", System.currentTimeMillis());
            db.insertWithOnConflict("campaign", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<CampaignEx> query(String unitId, int source) {
        List<CampaignEx> campaigns = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT json FROM campaign WHERE unit_id = ? AND source = ?",
                new String[]{unitId, String.valueOf(source)})) {
            while (c.moveToNext()) {
                campaigns.add(new CampaignEx(new JSONObject(c.getString(0))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return campaigns;
    }

    public void insertImpression(String id) {
        helper.getWritableDatabase().execSQL(
                "UPDATE campaign SET impressions = impressions + 1 WHERE id = ?", new Object[]{id});
    }

    public void cleanUp() {
        helper.getWritableDatabase().delete("campaign", "ts < ?",
                new String[]{String.valueOf(System.currentTimeMillis() - EXPIRY_MS)});
    }
}

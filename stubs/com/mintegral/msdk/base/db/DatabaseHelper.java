// Replacement for the ad SDK's database: the campaign table and the report table.
package com.mintegral.msdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "mtg_sdk.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE campaign (id TEXT, unit_id TEXT, source INTEGER, json TEXT,"
                + " ts INTEGER, impressions INTEGER DEFAULT 0, PRIMARY KEY (unit_id, id))");
        db.execSQL("CREATE TABLE report (key TEXT, network_type INTEGER, url TEXT, message TEXT,"
                + " network_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

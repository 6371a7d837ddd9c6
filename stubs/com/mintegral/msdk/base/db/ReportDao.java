// Replacement for the ad SDK's report store: each report is a row of the report table.
package com.mintegral.msdk.base.db;

import com.mintegral.msdk.base.entity.ReportData;

public class ReportDao {
    private static ReportDao instance;
    private final DatabaseHelper helper;

    private ReportDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized ReportDao getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new ReportDao(helper);
        }
        return instance;
    }

    public void insert(ReportData report) {
        helper.getWritableDatabase().insert("report", null, report.toContentValues());
    }
}

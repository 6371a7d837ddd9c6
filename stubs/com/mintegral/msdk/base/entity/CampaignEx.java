// Replacement for the ad SDK's campaign: made from the ad server's JSON, which it keeps for the
// campaign table.
package com.mintegral.msdk.base.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CampaignEx {
    private final String json;
    private final String id;
    private final String videoUrl;
    private final String impressionUrl;
    private final String onlyImpressionUrl;
    private final String noticeUrl;
    private final String clickUrl;
    private final int tImp;
    private final List<String> adUrlList;
    private final List<String> pvUrls;
    private final Map<Integer, String> advImpList = new HashMap<>();

    public CampaignEx(JSONObject o) {
        json = o.toString();
        id = o.optString("id");
        videoUrl = o.optString("video_url", null);
        impressionUrl = o.optString("impression_url", null);
        onlyImpressionUrl = o.optString("only_impression_url", null);
        noticeUrl = o.optString("notice_url", null);
        clickUrl = o.optString("click_url", null);
        tImp = o.optInt("t_imp");
        adUrlList = list(o.optJSONArray("ad_url_list"));
        pvUrls = list(o.optJSONArray("pv_urls"));
        JSONObject adv = o.optJSONObject("adv_imp");
        if (adv != null) {
            for (Iterator<String> keys = adv.keys(); keys.hasNext(); ) {
                String second = keys.next();
                advImpList.put(Integer.valueOf(second), adv.optString(second));
            }
        }
    }

    private static List<String> list(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String toJson() {
        return json;
    }

    public String getId() {
        return id;
    }

    public String getVideoUrlEncode() {
        return videoUrl;
    }

    public String getImpressionURL() {
        return impressionUrl;
    }

    public String getOnlyImpressionURL() {
        return onlyImpressionUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getClickURL() {
        return clickUrl;
    }

    public int getTImp() {
        return tImp;
    }

    public List<String> getAdUrlList() {
        return adUrlList;
    }

    public List<String> getPv_urls() {
        return pvUrls;
    }

    public Map<Integer, String> getAdvImpList() {
        return advImpList;
    }
}

/*
 * Drives VideoFeedsController and VideofeedsAdapter under Robolectric. Campaigns are preset on
 * AdServer per unit id, and a local HTTP server counts each tracking request by path. The app
 * listener records every callback as a string in heard. Loads finish on worker threads and report
 * on the main looper, so await idles the looper and retries an assertion. Each test uses its own
 * unit ids because the cache, the download manager and the controller's static maps are shared
 * singletons.
 */
package com.mintegral.msdk.videofeeds.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.out.VideoFeedsListener;
import com.mintegral.msdk.server.AdServer;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.videocommon.cache.CampaignCache;
import com.mintegral.msdk.videocommon.download.CampaignDownloadManager;
import com.mintegral.msdk.videofeeds.controller.VideoFeedsController;
import com.mintegral.msdk.videofeeds.listener.ShowListener;
import com.mintegral.msdk.videofeeds.listener.VideoPlayListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedsTest {
    /**
     * Synchronized because callbacks add entries while assertions read the list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private final VideoFeedsListener app = new VideoFeedsListener() {
        public void onVideoLoadSuccess() { heard.add("loaded"); }
        public void onVideoLoadFail(String error) { heard.add("load fail: " + error); }
        public void onShowSuccess() { heard.add("shown"); }
        public void onShowFail(String error) { heard.add("show fail: " + error); }
    };
    /**
     * Concurrent because HttpServer runs its handler on its own threads while the test reads the
     * counts.
     */
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SdkController.getInstance().init(context, "app1");
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // merge with Integer::sum counts hits per path, so a URL requested twice would show 2
            // and break the exact-once checks.
            requests.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
            // Status 204 with length -1 sends headers only, with no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private CampaignEx campaign(String json) throws Exception {
        // Each "URL" token is replaced by the server base, so every tracking URL goes to the local
        // server. org.json accepts the single-quoted strings and bare keys used here.
        return new CampaignEx(new JSONObject(json.replace("URL", base)));
    }

    private List<CampaignEx> campaigns(int count) throws Exception {
        List<CampaignEx> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // For i = 1 this builds {id:'c1', video_url:'<base>/v1.mp4'}.
            list.add(campaign("{id:'c" + i + "', video_url:'URL/v" + i + ".mp4'}"));
        }
        return list;
    }

    /**
     * init receives the unit id and ad count through the params map. The app listener is set
     * before init so that no callback is missed.
     */
    private VideoFeedsController controller(Context context, String unitId, int adNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("unit_id", unitId);
        params.put("ad_num", adNum);
        VideoFeedsController controller = new VideoFeedsController();
        controller.setListener(app);
        controller.init(context, params);
        return controller;
    }

    /**
     * Tries up to 101 times, i from 0 to 100, with 50 ms between tries, and rethrows the last
     * AssertionError. Any other exception escapes on the first try.
     */
    private void await(Runnable check) throws InterruptedException {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (i == 100) throw e;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Loads with an ad count of 10 and waits until heard is exactly "loaded". It then clears
     * heard, so the caller sees only callbacks that come later.
     */
    private VideoFeedsController loaded(String unitId, List<CampaignEx> ads) throws Exception {
        heard.clear();
        AdServer.putCampaigns(unitId, ads);
        VideoFeedsController controller = controller(context, unitId, 10);
        controller.load(true);
        await(() -> assertEquals(Arrays.asList("loaded"), heard));
        heard.clear();
        return controller;
    }

    @Test
    public void loadCachesAskedCampaignsAndInitHandsThemToDownloads() throws Exception {
        // The server holds 3 campaigns but the controller asks for 2.
        AdServer.putCampaigns("u-load", campaigns(3));
        controller(context, "u-load", 2).load(true);
        await(() -> assertEquals(Arrays.asList("loaded"), heard));
        // Only the 2 requested campaigns are cached, stored under source 1.
        assertEquals(2, CampaignCache.getInstance().getCampaigns("u-load", 1).size());

        // Marking two tasks as played uses up the ready tasks. A new controller's init then makes
        // a task ready again from the cache, without calling load.
        CampaignDownloadManager.getInstance().getReadyTask("u-load").setPlayed(true);
        CampaignDownloadManager.getInstance().getReadyTask("u-load").setPlayed(true);
        assertNull(CampaignDownloadManager.getInstance().getReadyTask("u-load"));
        controller(context, "u-load", 2);
        assertNotNull(CampaignDownloadManager.getInstance().getReadyTask("u-load"));
    }

    @Test
    public void loadFailures() throws Exception {
        // This preset unit setting makes the load fail with "no api source".
        AdServer.putUnitSetting("u-src2", new UnitSetting(Arrays.asList(2), Arrays.asList(100), 1, 0, 0));
        controller(context, "u-src2", 1).load(true);
        // A null context, an empty unit id and a unit with no preset campaigns each fail with
        // their own message, in the order the loads were started.
        controller(null, "u-none", 1).load(true);
        controller(context, "", 1).load(true);
        controller(context, "u-empty", 1).load(true);
        await(() -> assertEquals(Arrays.asList("load fail: no api source", "load fail: context is null",
                "load fail: unitid is null", "load fail: no ads from server"), heard));
    }

    @Test
    public void adNumIsClampedToOneToTen() {
        // load(false) is enough because the counts are checked synchronously: 15 is clamped to 10
        // and 0 to 1.
        controller(context, "u-many", 15).load(false);
        controller(context, "u-few", 0).load(false);
        assertEquals(10, (int) VideoFeedsController.maxOffsets.get("u-many"));
        assertEquals(1, (int) VideoFeedsController.maxOffsets.get("u-few"));
    }

    @Test
    public void timeoutWinsAndLaterResultIsDropped() throws Exception {
        AdServer.putCampaigns("u-patient", campaigns(1));
        VideoFeedsController patient = controller(context, "u-patient", 1);
        synchronized (DatabaseHelper.class) { // keeps the load waiting while 7 of its 8 seconds pass
            patient.load(true);
            // idleFor moves the main looper's clock ahead while the worker is blocked on the
            // DatabaseHelper monitor. Once released, the load still reports loaded before its
            // timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        }
        await(() -> assertEquals(Arrays.asList("loaded"), heard));
        heard.clear();

        AdServer.putCampaigns("u-slow", campaigns(1));
        // With this setting the download does become ready, yet the app hears only a timeout, so
        // the late success is dropped.
        AdServer.putUnitSetting("u-slow", new UnitSetting(Arrays.asList(1), Arrays.asList(0), 1, 0, 0));
        controller(context, "u-slow", 1).load(true);
        await(() -> assertNotNull(CampaignDownloadManager.getInstance().getReadyTask("u-slow")));
        await(() -> assertEquals(Arrays.asList("load fail: load timeout"), heard));
    }

    @Test
    public void loadWithoutNotifyReportsNothing() throws Exception {
        AdServer.putCampaigns("u-quiet", campaigns(1));
        controller(context, "u-quiet", 1).load(false);
        await(() -> assertNotNull(CampaignDownloadManager.getInstance().getReadyTask("u-quiet")));
        // Idling once more flushes anything posted after the task became ready, so an empty heard
        // proves nothing was reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void unitTimeouts() {
        // A later put overwrites an earlier one, an empty unit id is not kept, and an unknown unit
        // reads as 0.
        VideoFeedsController.putUnitTimeout("u-t", 5);
        VideoFeedsController.putUnitTimeout("u-t", 7);
        VideoFeedsController.putUnitTimeout("", 3);
        assertEquals(7, VideoFeedsController.getUnitTimeout("u-t"));
        assertEquals(0, VideoFeedsController.getUnitTimeout(""));
        assertEquals(0, VideoFeedsController.getUnitTimeout("u-absent"));
    }

    @Test
    public void localAdsTaskWithoutAdsCleansUpAndLoadsUnit() throws Exception {
        CampaignCache.getInstance().save("u-local", 1, campaigns(1));
        // Forces ts to 0 on the unit's cached rows before the task runs. Afterwards the cache is
        // empty, yet the unit is still loaded from the CampaignUnit.
        DatabaseHelper.getInstance(context).getWritableDatabase().execSQL(
                "UPDATE campaign SET ts = 0 WHERE unit_id = ?", new Object[]{"u-local"});
        VideofeedsAdapter adapter = new VideofeedsAdapter(context, "u-local", new HashMap<>());
        VideoFeedsController controller = new VideoFeedsController();
        // Wires the adapter to the controller's inner load listener and cancel task, so the task's
        // result has a receiver.
        adapter.setLoadListener(controller.new CommonLoadListener(adapter, controller.new CommonCancelTimeTask(adapter)));
        controller.setListener(app);
        new LocalAdsTask(adapter, null, new CampaignUnit(campaigns(1))).run();
        assertTrue(CampaignCache.getInstance().getCampaigns("u-local", 1).isEmpty());
        assertTrue(adapter.isReady());
    }

    @Test
    public void showNeedsLoadAndReadyAd() throws Exception {
        VideoFeedsController controller = controller(context, "u-show", 1);
        // Before any load, show returns null and reports "unitSetting is null please call load".
        assertNull(controller.show());
        controller.load(true);
        // No campaigns are preset, so the load fails; waiting for two entries covers the show
        // failure and the load failure.
        await(() -> assertEquals(2, heard.size()));
        assertNull(controller.show());
        assertEquals(Arrays.asList("show fail: unitSetting is null please call load",
                "load fail: no ads from server", "show fail: no ads available can show"), heard);

        // After a successful load, show returns a view and registers the unit's VideoPlayListener.
        assertNotNull(loaded("u-show", campaigns(1)).show());
        assertNotNull(VideoFeedsController.playerHandlers.get("u-show"));
    }

    @Test
    public void playbackSendsTrackingOnceAndReportsEvents() throws Exception {
        loaded("u-play", Arrays.asList(campaign("{id:'p1', video_url:'URL/p1.mp4', t_imp:10,"
                + " impression_url:'URL/imp', only_impression_url:'URL/only', adv_imp:{'2':'URL/adv2', '4':'URL/adv4'}}"))).show();
        VideoPlayListener player = VideoFeedsController.playerHandlers.get("u-play");
        // Plays a 6-second video twice, one tick per second. heard stays empty until the sixth
        // tick of the first play, when "shown" arrives, and the replay adds nothing.
        for (int replay = 0; replay < 2; replay++) {
            for (int tick = 1; tick <= 6; tick++) {
                player.onPlayProgress(tick, 6);
                assertEquals(replay == 0 && tick < 6, heard.isEmpty());
            }
            player.onPlayCompleted();
        }
        // Across both plays, each tracking path must be requested exactly once.
        Map<String, Integer> once = new HashMap<>();
        for (String path : new String[]{"/imp", "/only", "/adv2", "/adv4"}) {
            once.put(path, 1);
        }
        await(() -> assertEquals(once, requests));
        // The only_impression_url is recorded in impressionTimes, keyed by its full URL.
        assertTrue(VideoFeedsController.impressionTimes.containsKey(base + "/only"));
        assertEquals(Arrays.asList("shown"), heard);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VideoReportUtils")) {
            // "play event " is 11 characters, so substring(11, 12) takes the character after it;
            // "play event 3" gives "3".
            if (item.msg.startsWith("play event")) events.add(item.msg.substring(11, 12));
        }
        assertEquals(Arrays.asList("1", "2", "3", "4"), events);

        // A campaign with ad_url_list sends its /ad request within two ticks, and sends it only
        // once.
        loaded("u-adurls", Arrays.asList(campaign("{id:'p2', video_url:'URL/p2.mp4', ad_url_list:['URL/ad']}"))).show();
        VideoFeedsController.playerHandlers.get("u-adurls").onPlayProgress(1, 6);
        VideoFeedsController.playerHandlers.get("u-adurls").onPlayProgress(2, 6);
        once.put("/ad", 1);
        await(() -> assertEquals(once, requests));
    }

    private int reportRows(String url) {
        // Counts the report rows with key '2000024' for the given URL.
        try (Cursor c = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT count(*) FROM report WHERE key = '2000024' AND url = ?", new String[]{url})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void playErrorTellsAppOnceAndStoresRow() throws Exception {
        VideoPlayListener noticed = new VideoPlayListener(null, context,
                campaign("{id:'e1', notice_url:'URL/notice1', click_url:'URL/click1'}"), "u-err", new ShowListener("u-err", app));
        noticed.onPlayError("decode failed");
        // A second error on the same listener adds nothing to heard. The later listener has no
        // callback, so heard keeps only the first failure.
        noticed.onPlayError("");
        VideoPlayListener clicked = new VideoPlayListener(null, context,
                campaign("{id:'e2', click_url:'URL/click2'}"), "u-err", null);
        clicked.onPlayError("decode failed");
        assertEquals(Arrays.asList("show fail: decode failed"), heard);
        // When a notice_url is present, the stored row has it instead of the click URL; without
        // one, the click URL is stored.
        assertEquals(1, reportRows(base + "/notice1"));
        assertEquals(0, reportRows(base + "/click1"));
        assertEquals(1, reportRows(base + "/click2"));
    }

    @Test
    public void bufferingAndRepeatedTickMarkVideoStalled() throws Exception {
        VideoPlayListener buffering = new VideoPlayListener(null, context,
                campaign("{id:'s1', video_url:'s1.mp4'}"), "u-stall", new ShowListener("u-stall", app));
        // Both buffering starts on s1 report "player buffer timeout". s2 has no callback, so both
        // heard entries come from s1.
        buffering.OnBufferingStart("");
        buffering.OnBufferingStart("");
        VideoPlayListener stuck = new VideoPlayListener(null, context,
                campaign("{id:'s2', video_url:'s2.mp4'}"), "u-stall", null);
        // A single tick at position 3 of 6 does not mark s2 as stalled; only the same tick
        // repeated does, as the checks around it show.
        stuck.onPlayProgress(3, 6);
        android.content.SharedPreferences prefs = context.getSharedPreferences("mtg_video_play", 0);
        assertFalse(prefs.getBoolean("s2.mp4_stalled", false));
        stuck.onPlayProgress(3, 6);
        assertEquals(Arrays.asList("show fail: player buffer timeout", "show fail: player buffer timeout"), heard);
        assertTrue(prefs.getBoolean("s1.mp4_stalled", false));
        assertTrue(prefs.getBoolean("s2.mp4_stalled", false));
    }
}

/*
 * Builds AppActivity under Robolectric and runs three checks. Startup must create every helper and
 * lay out and fill the native ad. An ad with no media view must leave its area empty. A BACK
 * release must reach Lua while the activity goes through its whole lifecycle. Work that finishes
 * later is waited for by polling the shadow log rather than asserted immediately.
 */
package com.jalvovel.luckypanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * xxhdpi is 3 pixels per dp, so the 360 by 640 dp screen is 1080 by 1920 pixels; the top-margin
 * check below relies on this size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppActivityTest {

    /**
     * Makes at most 100 attempts, sleeping 50 ms between them, which is about five seconds. If the
     * message never appears, it fails and includes every log line of the tag.
     */
    static void awaitLog(String tag, String msg) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Runs the runnables queued on the main looper, so posted work such as the ad load can
            // execute and write its log before each check.
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(msg)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(tag + " never logged " + msg + ": " + ShadowLog.getLogsForTag(tag));
    }

    @Test
    public void startsHelpersAndShowsNativeAd() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNotNull(AppActivity.pDeviceManager);
        assertNotNull(AppActivity.pAdsManagerHelper);
        assertNotNull(AppActivity.pWeChatHelper);
        assertNotNull(AppActivity.pUmengHelper);
        assertNotNull(AppActivity.pOceanEngineHelper);
        // The expected text is the start of InitConfig.toString as logged by AppLog.init; contains
        // lets the later settings in that string vary.
        awaitLog("AppLog", "init aid:YOUR_APP_ID channel:Toutiao");
        awaitLog("Cocos2dxGLSurfaceView", "multiple touch enabled: false");

        ViewGroup area = activity.findViewById(R.id.native_ad_content_image_area);
        assertTrue(area.isShown());
        // 1920 px high: 1920 / 2 + (int) (1920 / 1370f * 100)
        assertEquals(1100, ((FrameLayout.LayoutParams) area.getLayoutParams()).topMargin);
        // The renderer puts exactly one media view into the area, and that view is sized to fill
        // it in both directions.
        assertEquals(1, area.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, area.getChildAt(0).getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, area.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void adWithoutMediaViewLeavesAreaEmpty() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // 1080 by 1920 matches the pixel size of the configured test screen; createView is given
        // firm id 0.
        NativeDemoRender render = new NativeDemoRender(activity, new android.graphics.Point(1080, 1920));
        View view = render.createView(activity, 0);
        // The anonymous ad returns no media view, so the renderer has nothing to add to the area.
        render.renderAdView(view, new CustomNativeAd() {
            @Override
            public View getAdMediaView(Object... args) {
                return null;
            }
        });
        assertEquals(0, ((ViewGroup) view.findViewById(R.id.native_ad_content_image_area)).getChildCount());
    }

    /** The README's start command runs this: the whole lifecycle with a BACK release. */
    @Test
    public void backReleaseCallsLuaThroughLifecycle() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Only an ACTION_UP event is sent. The Lua call is logged from the GL thread, which is why
        // it is awaited instead of asserted immediately.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        awaitLog("Cocos2dxLuaJavaBridge", "luaBackPressed(\"\") on GLThread");
        // setup leaves the activity resumed; this chain then pauses, stops, restarts and resumes
        // it once more before destroying it. The test passes if no step throws.
        controller.pause().stop().restart().resume().pause().stop().destroy();
    }
}

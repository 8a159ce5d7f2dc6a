/*
 * Runs the splash screen under Robolectric along three paths, each starting once the config has
 * loaded and the skip countdown is showing. Skipping opens the main screen and finishes the
 * splash. Pressing back and destroying the splash leaves no screen to open. Tapping the launch
 * image opens the web page, and the main screen follows only after that page returns a result.
 */
package cn.ixsalin.zc.ui;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.util.ConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void splashLoadsConfigCountsDownAndSkipsHome() {
        StartActivity splash = start(StartActivity.class);
        // The assertions below expect that 1200 ms is enough for the config to arrive and for the
        // skip label to start counting.
        run(1200);
        assertEquals("/htm/activity.htm", ConfigUtil.getConfigMap().get("launchUrl"));
        assertTrue(splash.findViewById(R.id.tv_close).isShown());
        assertTrue(text(splash, R.id.tv_close).startsWith("跳过"));
        click(splash, R.id.tv_close);
        assertEquals(".ui.MainActivity", nextName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheCountdownOpensNothing() {
        // This test builds the activity through a controller rather than start(), so it can drive
        // pause, stop and destroy itself after the back press.
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        run(2200);
        assertTrue(text(splash.get(), R.id.tv_close).startsWith("跳过"));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Running 5000 ms more goes past where the countdown would end, which shows that the back
        // press cancelled any delayed jump to the next screen.
        run(5000);
        assertNull(next());
    }

    @Test
    public void launchImageOpensWebPageWhoseCloseGoesHome() {
        StartActivity splash = start(StartActivity.class);
        run(1200);
        splash.findViewById(R.id.iv_logo).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.launch.example/htm/activity.htm", web.getStringExtra("webUrl"));
        // While the web page is open, the countdown must not move on to the main screen by itself.
        run(5000);
        assertEquals(null, next());
        // This plays the web page closing with RESULT_OK; only then does the splash go on to the
        // main screen.
        shadowOf(splash).receiveResult(web, Activity.RESULT_OK, null);
        assertEquals(".ui.MainActivity", nextName());
    }
}

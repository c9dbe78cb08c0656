package com.zalvavo.vegetarians.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalvavo.vegetarians.cooking.activity.MainActivity;
import com.zalvavo.vegetarians.cooking.activity.SplashActivity;
import com.zalvavo.vegetarians.cooking.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apphost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.INSTANCE;

    @Test
    public void launcherOpensMainOnceItsDelayHasPassedAndSeedsTheCounters() {
        prefs.putInt2(context, prefs.getCountAdsKey(), 3);
        AppHost app = AppHost.launch(null);
        assertTrue(app.current() instanceof SplashActivity);
        assertEquals(2, prefs.getInt2(context, prefs.getCountCheckRateKey()));
        assertEquals(0, prefs.getInt2(context, prefs.getCountAdsKey()));

        app.advance(Duration.ofMillis(1400));
        assertTrue(app.current() instanceof SplashActivity);
        app.advance(Duration.ofMillis(100));
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void aStoredRateCounterIsKept() {
        prefs.putInt2(context, prefs.getCountCheckRateKey(), 5);
        AppHost.launch(null);
        assertEquals(5, prefs.getInt2(context, prefs.getCountCheckRateKey()));
    }
}

/*
 * Robolectric tests of what happens at launch: the launch screen seeds two counters in
 * AppPreferences, hands over to MainActivity after its delay, and schedules an auto exit when the
 * launch intent carries the two extras. They also check the application's interstitial gate with
 * no ad loaded and that a stored rate counter survives launch.
 */
package com.zalvavo.vegetarians.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvavo.vegetarians.cooking.activity.MainActivity;
import com.zalvavo.vegetarians.cooking.activity.SplashActivity;
import com.zalvavo.vegetarians.cooking.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apphost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application context and preference helper used by the preference reads and writes below.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.INSTANCE;

    @Test
    public void launcherOpensMainOnceItsDelayHasPassedAndSeedsTheCounters() {
        // The ads counter is set to 3 before launch so that its reset to 0 shows; the rate
        // counter, not set here, is seeded to 2.
        prefs.putInt(context, prefs.getCountAdsKey(), 3);
        AppHost app = AppHost.launch(null);
        assertTrue(app.current() instanceof SplashActivity);
        assertEquals(2, prefs.getInt(context, prefs.getCountCheckRateKey()));
        assertEquals(0, prefs.getInt(context, prefs.getCountAdsKey()));

        // The handover to MainActivity happens between 1400 and 1500 ms after launch.
        app.advance(Duration.ofMillis(1400));
        assertTrue(app.current() instanceof SplashActivity);
        app.advance(Duration.ofMillis(100));
        assertTrue(app.current() instanceof MainActivity);
    }

    /**
     * With both extras, the application records auto exit with time 5, and the last task on the
     * main looper falls due five minutes later, within a second.
     */
    @Test
    public void theLaunchExtrasScheduleTheAutoExit() throws Exception {
        Intent extras = new Intent().putExtra("tudong", true).putExtra("timeTuDong", 5);
        AppHost app = AppHost.launch(extras);
        app.advance(Duration.ofMillis(1500));
        MyAppication application = MyAppication.Companion.getInstance();
        assertTrue(application.isAutoExit());
        assertEquals(5, application.getAutoExitTime());
        assertEquals(Duration.ofMinutes(5).toMillis(), lastTaskIn(), 1000);
    }

    /**
     * Without the extras, nothing on the main looper is due a minute or more ahead.
     */
    @Test
    public void withoutTheExtrasNoExitIsScheduled() throws Exception {
        AppHost.launch(null).advance(Duration.ofMillis(1500));
        assertFalse(MyAppication.Companion.getInstance().isAutoExit());
        assertTrue(lastTaskIn() < Duration.ofMinutes(1).toMillis());
    }

    /** How long until the last task of the main looper is due. */
    private static long lastTaskIn() {
        return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    /**
     * With no ad loaded, showInterstitial calls only onAdClosed, before it returns, so the caller
     * goes on at once; neither the gate nor the ready flag is set afterwards.
     */
    @Test
    public void withNoAdLoadedTheAdGateGoesOnAtOnce() {
        MyAppication application = MyAppication.Companion.getInstance();
        application.initAds(context);
        List<String> calls = new ArrayList<>();
        application.showInterstitial(new MyAppication.AppCallback() {
            @Override
            public void onAdOpened() {
                calls.add("opened");
            }

            @Override
            public void onAdClosed() {
                calls.add("closed");
            }
        });
        assertEquals(List.of("closed"), calls);
        assertFalse(application.shouldShowInterstitial());
        assertFalse(application.isAdReady());
    }

    /**
     * The seed of 2 seen on a first launch does not overwrite a stored 5.
     */
    @Test
    public void aStoredRateCounterIsKept() {
        prefs.putInt(context, prefs.getCountCheckRateKey(), 5);
        AppHost.launch(null);
        assertEquals(5, prefs.getInt(context, prefs.getCountCheckRateKey()));
    }
}

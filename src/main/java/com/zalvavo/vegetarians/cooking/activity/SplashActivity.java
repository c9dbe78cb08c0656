/*
 * Launch screen that resets some stored counters and copies optional auto-exit settings from the
 * launching intent into the application object. After 1.5 seconds it opens MainActivity and
 * finishes itself.
 */
package com.zalvavo.vegetarians.cooking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalvavo.vegetarians.cooking.BaseActivity;
import com.zalvavo.vegetarians.cooking.MyAppication;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.util.AppPreferences;

public final class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppPreferences prefs = AppPreferences.INSTANCE;

        // The rate counter is set to 2 only when it reads 0, so a value already stored is kept on
        // later launches.
        if (prefs.getInt(this, prefs.getCountCheckRateKey()) == 0) {
            prefs.putInt(this, prefs.getCountCheckRateKey(), 2);
        }

        // The ads counter is reset to 0 on every launch.
        prefs.putInt(this, prefs.getCountAdsKey(), 0);
        // Auto-exit settings are applied only when the intent carries a tudong extra; a missing
        // timeTuDong then reads as 0 through getInt.
        Object tuDong = getIntent() == null || getIntent().getExtras() == null ? null : getIntent().getExtras().get("tudong");
        if (tuDong != null) {
            MyAppication myApplication = MyAppication.Companion.getInstance();
            if (myApplication != null) {
                Boolean isTudong =
                        getIntent() == null || getIntent().getExtras() == null ? null
                                : getIntent().getExtras().getBoolean("tudong");
                if (isTudong == null) {
                    throw new NullPointerException();
                }
                myApplication.setAutoExit(isTudong);
                Integer timeTudong =
                        getIntent() == null || getIntent().getExtras() == null ? null
                                : Integer.valueOf(getIntent().getExtras().getInt("timeTuDong"));
                if (timeTudong == null) {
                    throw new NullPointerException();
                }
                myApplication.setAutoExitTime(timeTudong);
            }

        }

        startMainActivity();
    }

    public final void startMainActivity() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                // Finishing the splash means back from MainActivity does not return here.
                SplashActivity.this.finish();
            }
        }, 1500L);
    }
}

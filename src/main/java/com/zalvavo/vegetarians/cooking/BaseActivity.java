package com.zalvavo.vegetarians.cooking;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvavo.vegetarians.cooking.repository.HttpFetcher;

/**
 * The activities' base: clicks, the requests to the recipe server and their answers, and small
 * screen helpers.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    /**
     * Fetches url off the main thread. With showLoading, onLoading comes first; then onResponse
     * with the body, or onError with a readable message and the HTTP status (0 for no connection).
     */
    public void execute(final String url, boolean showLoading) {
        if (showLoading) {
            onLoading(url);
        }
        HttpFetcher.fetch(this, url, new HttpFetcher.Callback() {
            @Override
            public void onSuccess(String body) {
                if (!isDestroyed()) {
                    onResponse(url, body);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                if (!isDestroyed()) {
                    onError(url, message, code);
                }
            }
        });
    }

    public void onLoading(String url) {
    }

    public void onResponse(String url, String body) {
    }

    public void onError(String url, String message, int code) {
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Hides the loading overlay of the screen, where it has one. */
    public void hideProgress() {
        View loading = findViewById(R.id.loadingDialog);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /** Called once the screen's views are bound and their listeners attached. */
    protected void onViewsBound() {
    }
}

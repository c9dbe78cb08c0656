package com.zalvavo.vegetarians.cooking;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalvavo.vegetarians.cooking.repository.HttpFetcher;

/**
 * The fragments' base: clicks, and the requests to the recipe server with their answers.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    /**
     * Fetches url off the main thread. With showLoading, onLoadStart comes first; then
     * onLoadSuccess with the body, or onLoadError with a readable message and the HTTP status (0
     * for no connection). An answer that comes once the view is gone is dropped.
     */
    public void requestData(final String url, boolean showLoading) {
        if (showLoading) {
            onLoadStart(url);
        }
        HttpFetcher.fetch(requireContext(), url, new HttpFetcher.Callback() {
            @Override
            public void onSuccess(String body) {
                if (getView() != null) {
                    onLoadSuccess(url, body);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                if (getView() != null) {
                    onLoadError(url, message, code);
                }
            }
        });
    }

    public void onLoadStart(String url) {
    }

    public void onLoadSuccess(String url, String data) {
    }

    public void onLoadError(String url, String message, int code) {
    }
}

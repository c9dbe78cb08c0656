/*
 * Runs each request on a shared pool of daemon threads and posts exactly one callback to the main
 * looper. A 200 status leads to onSuccess with the body; every other outcome leads to onFailure.
 * The failure text is chosen on the worker thread from the status: the no-connection string for 0,
 * otherwise the server-error string formatted with the status.
 */
package com.zalvavo.vegetarians.cooking.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvavo.vegetarians.cooking.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a URL off the main thread and hands the answer back on the main thread. It serves
 * BaseActivity, BaseFragment and the config of MyAppication.
 */
public final class HttpFetcher {
    /**
     * A cached pool creates threads as they are needed and reuses idle ones. Making them daemon
     * threads keeps them from holding the process open.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "http-fetcher");
        thread.setDaemon(true);
        return thread;
    });

    private HttpFetcher() {
    }

    public interface Callback {
        void onSuccess(String body);

        /** message is readable; code is the HTTP status, 0 when the server could not be reached. */
        void onFailure(String message, int code);
    }

    public static void fetch(Context context, String url, Callback callback) {
        // The worker holds only the application context, not the caller's activity, while the
        // request runs.
        Context appContext = context.getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            int code = 0;
            String body = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    code = connection.getResponseCode();
                    // Only status 200 yields a body; any other status, including another 2xx such
                    // as 204, reaches onFailure with that status.
                    if (code == HttpURLConnection.HTTP_OK) {
                        body = read(connection.getInputStream());
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // Any IOException reports as status 0, even one thrown while reading a 200 body,
                // so a read that breaks midway is shown as no connection.
                code = 0;
            }
            final String answer = body;
            final int status = code;
            final String message = status == 0 ? appContext.getString(R.string.message_no_connection)
                    : appContext.getString(R.string.message_server_error, status);
            mainHandler.post(() -> {
                if (answer != null) {
                    callback.onSuccess(answer);
                } else {
                    callback.onFailure(message, status);
                }
            });
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes the whole body as UTF-8, whatever charset the response declares.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}

/*
 * Stand-in for the Android device that hosts the app, on Robolectric: it launches the manifest's
 * launcher activity as Android does, starts the activities that the app starts and drops those it
 * finishes, runs the main looper while the app's requests come back, passes a user's touches on,
 * and tells what is on screen. It does the host's part and no more.
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public final class AppHost {
    /** How long a user's step takes, so that the animations it starts run to their end. */
    private static final Duration STEP = Duration.ofMillis(500);
    private static final Duration FRAME = Duration.ofMillis(16);
    private Bitmap frame;

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents that no activity of the app answers, such as a store page. */
    public final List<Intent> outside = new ArrayList<>();

    private AppHost() {
    }

    /** Launches the launcher activity with the extras given, if any, and lets it settle. */
    public static AppHost launch(Intent extras) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        AppHost host = new AppHost();
        host.start(intent);
        host.settle();
        return host;
    }

    public Activity current() {
        return stack.peek().get();
    }

    /** Moves the clock on a frame at a time, running what was due and drawing the screen, and lets the app settle. */
    public void advance(Duration duration) {
        for (long left = duration.toMillis(); left > 0; left -= FRAME.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(left < FRAME.toMillis() ? Duration.ofMillis(left) : FRAME);
            // Views such as the drawer move on as they are drawn.
            View view = current().getWindow().getDecorView();
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                if (frame == null || frame.getWidth() != view.getWidth() || frame.getHeight() != view.getHeight()) {
                    frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                }
                view.draw(new Canvas(frame));
            }
        }
        settle();
    }

    /** Runs the main looper until the answers of the app's requests have come back and nothing is left to run. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            idle();
            boolean changed = false;
            Intent next = shadowOf(current()).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null) {
                    start(next);
                } else {
                    outside.add(next);
                }
                changed = true;
            }
            for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> controller = it.next();
                if (controller.get().isFinishing() && stack.size() > 1) {
                    boolean top = controller == stack.peek();
                    if (top) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                    it.remove();
                    if (top) {
                        stack.peek().restart().resume();
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0, quiet = 0; i < 1000 && quiet < 10; i++) {
            looper.idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            quiet = looper.isIdle() ? quiet + 1 : 0;
        }
    }

    private void start(Intent intent) {
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(activityClass, intent).setup());
    }

    /** The window on top: a dialog that shows, or the current activity's. */
    public View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    /** Clicks the view that shows text, or is described so, as a touch on it would. */
    public void tap(String text) {
        View view = find(screen(), text);
        if (view == null) {
            throw new IllegalArgumentException("Nothing on screen shows \"" + text + "\": " + texts());
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        advance(STEP);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The last child is drawn on top, so it is the one a touch reaches first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void back() {
        current().onBackPressed();
        advance(STEP);
    }

    public void openDrawer() {
        DrawerLayout drawer = find(screen(), DrawerLayout.class);
        drawer.openDrawer(GravityCompat.START);
        advance(STEP);
    }

    /** Types query into the search box and submits it. */
    public void search(String query) {
        find(screen(), SearchView.class).setQuery(query, true);
        advance(STEP);
    }

    /** Scrolls the list on screen to its end. */
    public void scrollDown() {
        RecyclerView list = find(screen(), RecyclerView.class);
        list.scrollBy(0, 100000);
        advance(STEP);
    }

    /** The first view of that type that shows. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts on screen, in order, with the text of the web pages that show. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(screen(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            if (page != null) {
                texts.add(page.data.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the window on top into a PNG file. */
    public void screenshot(String file) throws IOException {
        View view = screen();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

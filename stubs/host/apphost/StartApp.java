/*
 * The start command (see the README): starts the recipe server from stubs/, launches the app on
 * the host, performs the steps of -Dapp.steps one by one, and shows the screen after each.
 * Steps, comma-separated: drawer, back, scroll, search=WORDS, or a text on screen to tap.
 */
package apphost;

import com.zalvavo.vegetarians.cooking.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import recipeserver.RecipeServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** The server runs before the app starts, as it would on the network. */
    @BeforeClass
    public static void startServer() throws Exception {
        RecipeServer.start();
    }

    @Test
    public void start() throws Exception {
        AppHost app = AppHost.launch(null);
        show(app, "launch");
        // The launch screen's delay.
        app.advance(Duration.ofSeconds(2));
        show(app, "the launch screen's delay");
        for (String step : System.getProperty("app.steps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            } else if (step.equals("drawer")) {
                app.openDrawer();
            } else if (step.equals("back")) {
                app.back();
            } else if (step.equals("scroll")) {
                app.scrollDown();
            } else if (step.startsWith("search=")) {
                app.search(step.substring("search=".length()));
            } else {
                app.tap(step);
            }
            show(app, step);
        }
        app.advance(Duration.ofSeconds(1));
        app.screenshot("target/screen.png");
        System.out.println("A picture of the screen: target/screen.png");
    }

    private static void show(AppHost app, String step) {
        System.out.println("== after " + step + ": " + app.current().getClass().getSimpleName()
                + (app.current().isFinishing() ? " (finished)" : "")
                + (app.outside.isEmpty() ? "" : ", opened outside the app: " + app.outside.get(app.outside.size() - 1).getDataString()));
        for (String text : app.texts()) {
            System.out.println("   " + text);
        }
    }
}

package com.zalvavo.vegetarians.cooking;

import java.time.Duration;

import apphost.AppHost;
import recipeserver.RecipeServer;

/**
 * Starts the app as a user does: the recipe server up, the launcher activity launched, and its
 * delay passed, so that MainActivity shows.
 */
final class AppTests {
    private AppTests() {
    }

    static AppHost startApp() throws Exception {
        RecipeServer.start();
        AppHost app = AppHost.launch(null);
        app.advance(Duration.ofMillis(1500));
        return app;
    }
}

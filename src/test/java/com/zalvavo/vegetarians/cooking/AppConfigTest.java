/*
 * Runs the app against a config with the message, the banner and openFirstCategory switched on,
 * served from a temporary copy of the server's data file. The tests check the message dialog and
 * its store button, that the first vegan category opens once the message is dismissed, and that a
 * recipe screen shows a banner ad view.
 */
package com.zalvavo.vegetarians.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import apphost.AppHost;
import recipeserver.RecipeServer;

/** The app's config with a message, the banner and the first category on. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @BeforeClass
    public static void serveTheConfig() throws Exception {
        // Only msg.msg, banner and openFirstCategory change in this copy; the button labels,
        // package and ad ids stay as the data file gives them.
        JsonObject data = JsonParser.parseString(Files.readString(RecipeServer.DATA)).getAsJsonObject();
        JsonObject config = data.getAsJsonObject("config");
        config.getAsJsonObject("msg").addProperty("msg", "A new version is out");
        config.addProperty("banner", true);
        config.addProperty("openFirstCategory", true);
        Path file = Files.createTempFile("recipes", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        RecipeServer.start(file);
    }

    @AfterClass
    public static void serveTheDataFile() throws Exception {
        // Serves the unchanged data file again, so that later test classes do not see this config.
        RecipeServer.start(RecipeServer.DATA);
    }

    @Test
    public void theMessageShowsAndItsPositiveButtonOpensTheStorePage() throws Exception {
        AppHost app = AppTests.startApp();
        // The dialog lists the message and then its two buttons; "Later" and "Update" come from
        // the data file, because only the message text was replaced.
        assertEquals(List.of("A new version is out", "Later", "Update"), app.texts());
        app.tap("Update");
        Intent store = app.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalvavo.vegetarians.cooking", store.getDataString());
        // Tapping Update sends the store intent outside the app and also finishes the current
        // activity.
        assertTrue(app.current().isFinishing());
    }

    @Test
    public void theFirstVeganCategoryOpensOnceTheMenuLoads() throws Exception {
        AppHost app = AppTests.startApp();
        app.tap("Later");
        // Once "Later" is tapped, the first category of the vegan menu is already on screen with
        // its title and recipes, without any tap in the drawer.
        assertEquals("Soups and stews", ((TextView) app.current().findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(app.texts().containsAll(List.of("Red lentil soup", "Green pea soup")));
    }

    @Test
    public void aRecipeShowsTheBanner() throws Exception {
        AppHost app = AppTests.startApp();
        app.tap("Later");
        app.tap("Pumpkin soup");
        View banner = app.current().findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(AppHost.find(banner, AdView.class) != null);
    }
}

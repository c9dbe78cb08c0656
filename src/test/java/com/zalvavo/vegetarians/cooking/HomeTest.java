/*
 * Robolectric tests of the home screen: its list of two groups of recipes fetched from the local
 * recipe server, and the connection error with a Retry that loads the list once the server is
 * back.
 */
package com.zalvavo.vegetarians.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apphost.AppHost;
import recipeserver.RecipeServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Restarts the server after each test, since the second test stops it.
     */
    @After
    public void serverUp() throws Exception {
        RecipeServer.start();
    }

    @Test
    public void homeShowsBothGroupsRecipesFromTheServer() throws Exception {
        AppHost app = AppTests.startApp();
        assertTrue(app.texts().containsAll(java.util.List.of("Vegetarian Recipes", "Vegan", "Red lentil soup", "Minestrone soup")));
        // 2 headers and the 28 recipes of the data file.
        assertEquals(30, AppHost.find(app.screen(), RecyclerView.class).getAdapter().getItemCount());
        app.scrollDown();
        assertTrue(app.texts().contains("Apple crumble"));
        // The data file's message is blank: no dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
    }

    @Test
    public void serverDownShowsTheErrorAndRetryLoads() throws Exception {
        // The server is stopped before launch so that the first load fails; launching directly and
        // advancing 1500 ms passes the launch screen's delay, which StartTest places between 1400
        // and 1500 ms.
        RecipeServer.stop();
        AppHost app = AppHost.launch(null);
        app.advance(Duration.ofMillis(1500));
        assertTrue(app.texts().contains("No connection to the server."));
        assertFalse(app.texts().contains("Red lentil soup"));

        RecipeServer.start();
        app.tap("Retry");
        assertFalse(app.texts().contains("No connection to the server."));
        assertTrue(app.texts().contains("Red lentil soup"));
    }
}

/*
 * Robolectric tests of the recipe detail screen, driven through AppHost taps and back presses
 * while a local recipe server answers. They cover showing a fetched recipe, saving and removing
 * favourites, the favourites list, the error and Retry path with the server down, and the result
 * code the screen returns; saved reads the app's food store so that storage is checked as well as
 * the labels.
 */
package com.zalvavo.vegetarians.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalvavo.vegetarians.cooking.activity.FoodDetailActivity;
import com.zalvavo.vegetarians.cooking.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apphost.AppHost;
import recipeserver.RecipeServer;

@RunWith(RobolectricTestRunner.class)
public class FoodDetailTest {

    /**
     * Starts the recipe server after each test, so a test that stopped it does not leave the next
     * one without a server.
     */
    @After
    public void serverUp() throws Exception {
        RecipeServer.start();
    }

    /**
     * True when the app's food DAO holds a recipe with this id.
     */
    private static boolean saved(String id) {
        return MyAppication.Companion.getInstance().getFoodDao().hasFood(id);
    }

    /**
     * The HTML last passed to loadDataWithBaseURL on that WebView of the current activity, read
     * through Robolectric's shadow.
     */
    private static String page(AppHost app, int webViewId) {
        return shadowOf((WebView) app.current().findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The detail texts come from the server, and the ingredients and method arrive as an unordered
     * and an ordered HTML list.
     */
    @Test
    public void aRecipeFromTheHomeIsFetchedAndShown() throws Exception {
        AppHost app = AppTests.startApp();
        app.tap("Red lentil soup");
        assertTrue(app.current() instanceof FoodDetailActivity);
        assertTrue(app.texts().containsAll(List.of("Red lentil soup", "A smooth soup of red lentils, carrot and cumin.",
                "0:15", "0:30", "4", "Save recipe", "980 kJ", "4 g", "0.6 g", "9 g", "16 g", "34 g")));
        assertEquals("<ul style=\"list-style-type:disc\"><li>1 cup red lentils</li><li>1 onion</li><li>2 carrots</li>"
                + "<li>1 tsp cumin</li><li>1 l vegetable stock</li></ul>", page(app, R.id.webview_ingredients));
        assertEquals("<ol type=\"1\"><li>Fry the onion and carrot.</li><li>Add the lentils, cumin and stock.</li>"
                + "<li>Simmer for 25 minutes, then blend.</li></ol>", page(app, R.id.webview_method));
    }

    /**
     * Once saved, the button reads Remove recipe and id 101 is stored; with the server then
     * stopped, reopening the recipe still shows its details.
     */
    @Test
    public void aSavedRecipeOpensFromTheTable() throws Exception {
        AppHost app = AppTests.startApp();
        app.tap("Red lentil soup");
        app.tap("Save recipe");
        assertTrue(app.texts().contains("The recipe is saved in your favourites."));
        app.tap("Close");
        assertTrue(app.texts().contains("Remove recipe"));
        assertTrue(saved("101"));

        RecipeServer.stop();
        app.back();
        app.tap("Red lentil soup");
        assertTrue(app.texts().containsAll(List.of("Red lentil soup", "0:15", "980 kJ", "Remove recipe")));
        assertTrue(page(app, R.id.webview_method).startsWith("<ol type=\"1\"><li>Fry the onion and carrot."));
    }

    /**
     * Cancel on the confirmation leaves id 104 stored and the Remove button in place; OK deletes
     * it and the button reads Save recipe again.
     */
    @Test
    public void removeAsksFirstAndDeletesOnlyOnOk() throws Exception {
        AppHost app = AppTests.startApp();
        app.tap("Pumpkin soup");
        app.tap("Save recipe");
        app.tap("Close");

        app.tap("Remove recipe");
        assertTrue(app.texts().contains("Remove this recipe from your favourites?"));
        app.tap("Cancel");
        assertTrue(saved("104"));
        assertTrue(app.texts().contains("Remove recipe"));

        app.tap("Remove recipe");
        app.tap("OK");
        assertFalse(saved("104"));
        assertTrue(app.texts().contains("Save recipe"));
    }

    @Test
    public void favouritesListOpensDeletesAndEmpties() throws Exception {
        AppHost app = AppTests.startApp();
        app.tap("Green pea soup");
        app.tap("Save recipe");
        app.tap("Close");
        app.back();
        app.openDrawer();
        app.tap("Favourite recipes");
        assertEquals(List.of("Favourite recipes", "Search", "Green pea soup"), app.texts());

        // Its view made again lists each saved recipe once.
        FragmentManager fragments = ((FragmentActivity) app.current()).getSupportFragmentManager();
        // Detaching and attaching the same fragment with commitNow rebuilds its view at once;
        // settle lets posted work finish before the texts are read.
        Fragment favourites = fragments.findFragmentById(R.id.child_fragment_container);
        fragments.beginTransaction().detach(favourites).commitNow();
        fragments.beginTransaction().attach(favourites).commitNow();
        app.settle();
        assertEquals(List.of("Favourite recipes", "Search", "Green pea soup"), app.texts());

        // The row opens the detail screen with id 112 in its food_detail_id extra.
        app.tap("Green pea soup");
        assertEquals("112", app.current().getIntent().getStringExtra("food_detail_id"));
        app.back();

        // Delete asks first too: Cancel keeps the row, and OK empties the list to its placeholder
        // text.
        app.tap("Delete");
        app.tap("Cancel");
        assertTrue(app.texts().contains("Green pea soup"));
        app.tap("Delete");
        app.tap("OK");
        assertEquals(List.of("Favourite recipes", "Search", "You have no favourite recipes yet."), app.texts());
        assertFalse(saved("112"));
    }

    /**
     * With the server stopped, the detail screen shows the error and Retry; Retry fetches again
     * once the server is back.
     */
    @Test
    public void anUnreachableServerShowsTheErrorAndRetryFetches() throws Exception {
        AppHost app = AppTests.startApp();
        RecipeServer.stop();
        app.tap("Minestrone soup");
        assertTrue(app.texts().containsAll(List.of("No connection to the server.", "Retry")));

        RecipeServer.start();
        app.tap("Retry");
        assertFalse(app.texts().contains("No connection to the server."));
        assertTrue(app.texts().contains("Beans, pasta and vegetables in a tomato broth."));
    }

    /**
     * Back from Search returns to the same detail instance; tapping the view shown or described as
     * Back then finishes it with result code 1003.
     */
    @Test
    public void searchOpensSearchAndBackReturnsTheRequestCode() throws Exception {
        AppHost app = AppTests.startApp();
        app.tap("Quinoa salad");
        Activity detail = app.current();
        app.tap("Search");
        assertTrue(app.current() instanceof SearchActivity);
        app.back();
        assertEquals(detail, app.current());

        app.tap("Back");
        assertTrue(detail.isFinishing());
        assertEquals(1003, shadowOf(detail).getResultCode());
    }
}

/*
 * Drives MainActivity's drawer and back stack against the recipe server. It covers the drawer's
 * groups, categories and favourites, a second push replacing the screen on top, a category opening
 * a recipe, an error with retry, and the titles and drawer lock as back unwinds to the leave
 * dialog. Each test starts the app afresh.
 */
package com.zalvavo.vegetarians.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalvavo.vegetarians.cooking.activity.FoodDetailActivity;
import com.zalvavo.vegetarians.cooking.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apphost.AppHost;
import recipeserver.RecipeServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @After
    public void serverUp() throws Exception {
        // Restarts the server after every test, so it is back up after
        // aCategoryShowsItsErrorAndRetryReloads stops it.
        RecipeServer.start();
    }

    private static String title(AppHost app) {
        return ((TextView) app.current().findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * The start drawer is unlocked on the home screen and locked closed while a pushed screen is
     * showing.
     */
    private static int drawerLock(AppHost app) {
        return ((DrawerLayout) app.current().findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START);
    }

    @Test
    public void drawerOpensAGroupACategoryAndTheFavourites() throws Exception {
        AppHost app = AppTests.startApp();
        app.openDrawer();
        // The drawer labels categories with their recipe count in brackets, as in "Salads (4)",
        // while the group entries show bare names.
        assertTrue(app.texts().containsAll(List.of("Soups and stews (5)", "Salads (4)", "Vegetarian", "Pasta (5)")));

        app.tap("Vegan");
        assertEquals("Vegan", title(app));
        assertTrue(app.texts().containsAll(List.of("Soups and stews", "5 recipes", "Warming bowls for cold days", "Curries")));
        // Pasta belongs to the vegetarian group, so the vegan group's screen must not list it.
        assertFalse(app.texts().contains("Pasta"));

        app.back();
        app.openDrawer();
        app.tap("Salads (4)");
        assertEquals("Salads", title(app));
        assertTrue(app.texts().containsAll(List.of("Quinoa salad", "Roasted beetroot salad", "Chickpea salad", "Three bean salad")));

        app.back();
        app.openDrawer();
        app.tap("Favourite recipes");
        assertEquals("Favourite recipes", title(app));
        assertTrue(app.texts().contains("You have no favourite recipes yet."));
    }

    @Test
    public void aSecondTapBeforeTheDrawerClosesTakesThePlaceOfTheScreenOnTop() throws Exception {
        AppHost app = AppTests.startApp();
        app.openDrawer();
        app.tap("Salads (4)");
        MainActivity main = (MainActivity) app.current();
        Bundle pasta = new Bundle();
        pasta.putString("food_category_id", "4");
        // Pushing again while the drawer is still closing makes Pasta take the place of Salads, so
        // a single back returns straight to the home title.
        main.pushFragment(2, pasta, "Pasta");
        app.settle();
        assertEquals("Pasta", title(app));
        assertTrue(app.texts().containsAll(List.of("Spinach and ricotta pasta", "Mushroom pasta")));
        app.back();
        assertEquals("Vegetarian Recipes", title(app));

        app.openDrawer();
        app.tap("Favourite recipes");
        // Favourites is screen 3, and it follows the same rule: the second push replaces the
        // first, and one back reaches home.
        main.pushFragment(3, new Bundle(), "Favourite recipes");
        app.settle();
        assertTrue(app.texts().contains("You have no favourite recipes yet."));
        app.back();
        assertEquals("Vegetarian Recipes", title(app));
    }

    @Test
    public void aGroupsCategoryListsItsRecipesAndOneOpensItsDetail() throws Exception {
        AppHost app = AppTests.startApp();
        app.tap("View all");
        assertEquals("Vegan", title(app));
        app.tap("Curries");
        assertEquals("Curries", title(app));
        // The texts are the toolbar title, the search entry, and then the category's five recipes
        // in the order the server sends them.
        assertEquals(List.of("Curries", "Search", "Chickpea curry", "Sweet potato curry", "Vegetable korma", "Dal tadka",
                "Tofu and vegetable stir fry"), app.texts());

        app.tap("Dal tadka");
        assertTrue(app.current() instanceof FoodDetailActivity);
        Intent intent = app.current().getIntent();
        // The detail id arrives as the string "111", built from the recipe's int id.
        assertEquals("111", intent.getStringExtra("food_detail_id"));
    }

    @Test
    public void aCategoryShowsItsErrorAndRetryReloads() throws Exception {
        AppHost app = AppTests.startApp();
        // With the server stopped before the tap, the category's first request fails with status
        // 0, which shows the no-connection message.
        RecipeServer.stop();
        app.openDrawer();
        app.tap("Pasta (5)");
        assertTrue(app.texts().contains("No connection to the server."));

        RecipeServer.start();
        // Retry sends the same page request again and hides the error before the answer arrives.
        app.tap("Retry");
        assertFalse(app.texts().contains("No connection to the server."));
        assertTrue(app.texts().containsAll(List.of("Spinach and ricotta pasta", "Pesto gnocchi")));
    }

    @Test
    public void backRestoresEachTitleThenAsksBeforeLeaving() throws Exception {
        AppHost app = AppTests.startApp();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLock(app));
        app.openDrawer();
        app.tap("Vegetarian");
        app.tap("Breakfast");
        assertEquals("Breakfast", title(app));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLock(app));

        // Back pops one screen at a time, restoring each title; the drawer stays locked until the
        // home screen shows again.
        app.back();
        assertEquals("Vegetarian", title(app));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLock(app));
        app.back();
        assertEquals("Vegetarian Recipes", title(app));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLock(app));

        // On the home screen, back asks before leaving: Cancel keeps the activity running, and OK
        // finishes it.
        app.back();
        assertTrue(app.texts().contains("Do you want to leave the app?"));
        app.tap("Cancel");
        assertFalse(app.current().isFinishing());
        app.back();
        MainActivity main = (MainActivity) app.current();
        app.tap("OK");
        assertTrue(main.isFinishing());
    }
}

/*
 * Robolectric tests of the search screen: each opens it from the home screen, submits queries
 * through the search box and counts the adapter's items. They cover paging, the empty message,
 * pull-to-refresh, errors on the first and on a later page, and opening a result; the query itself
 * is the first text on screen.
 */
package com.zalvavo.vegetarians.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvavo.vegetarians.cooking.activity.FoodDetailActivity;
import com.zalvavo.vegetarians.cooking.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import apphost.AppHost;
import recipeserver.RecipeServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Restarts the server after each test, as two of the tests stop it.
     */
    @After
    public void serverUp() throws Exception {
        RecipeServer.start();
    }

    /**
     * Opens search from the home screen and checks that the search screen is on top.
     */
    private static AppHost openSearch() throws Exception {
        AppHost app = AppTests.startApp();
        app.tap("Search");
        assertTrue(app.current() instanceof SearchActivity);
        return app;
    }

    /**
     * The number of items in the adapter of the current activity's recycler_view.
     */
    private static int listed(AppHost app) {
        return ((RecyclerView) app.current().findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void aQueryListsItsMatchesAPageAtATime() throws Exception {
        AppHost app = openSearch();
        app.search("soup");
        assertEquals(List.of("soup", "Red lentil soup", "Minestrone soup", "Pumpkin soup", "Green pea soup"), app.texts());

        // 22 names hold an "e": a page of 20, then the rest on scroll.
        app.search("e");
        assertEquals(20, listed(app));
        app.scrollDown();
        assertEquals(22, listed(app));
        // A further scroll adds nothing once every match is listed.
        app.scrollDown();
        assertEquals(22, listed(app));
    }

    @Test
    public void aQueryWithNoMatchSaysSo() throws Exception {
        AppHost app = openSearch();
        app.search("zzz");
        assertEquals(0, listed(app));
        assertTrue(app.texts().contains("No food found."));
    }

    @Test
    public void aPullReloadsTheFirstPageOfTheSameQuery() throws Exception {
        AppHost app = openSearch();
        app.search("pasta");
        SwipeRefreshLayout refresh = app.current().findViewById(R.id.swipe_layout);
        // The listener is taken from SwipeRefreshLayout's private mListener field by reflection
        // and called as a pull would call it, so this depends on that field name;
        // setRefreshing(true) first lets the test see that the reload turns the spinner off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        app.settle();
        assertEquals(List.of("pasta", "Spinach and ricotta pasta", "Mushroom pasta", "Tomato and basil pasta"), app.texts());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void anErrorShowsItsMessageAndRetryRepeatsTheRequest() throws Exception {
        AppHost app = openSearch();
        RecipeServer.stop();
        app.search("curry");
        // With the server stopped, the query yields only the error and Retry; Retry repeats the
        // same query once the server is back.
        assertEquals(List.of("curry", "No connection to the server.", "Retry"), app.texts());

        RecipeServer.start();
        app.tap("Retry");
        assertEquals(List.of("curry", "Chickpea curry", "Sweet potato curry"), app.texts());
    }

    @Test
    public void anErrorOnTheNextPageKeepsTheResults() throws Exception {
        AppHost app = openSearch();
        app.search("e");
        // A failed second page leaves the first 20 items and shows no error message, unlike a
        // failed first page.
        RecipeServer.stop();
        app.scrollDown();
        assertEquals(20, listed(app));
        assertFalse(app.texts().contains("No connection to the server."));

        // Scrolling to the end again asks for the page that failed.
        RecipeServer.start();
        ((RecyclerView) app.current().findViewById(R.id.recycler_view)).scrollBy(0, -300);
        // The upward scroll before this makes it a fresh move to the end.
        app.scrollDown();
        assertEquals(22, listed(app));
    }

    @Test
    public void aClickOpensTheRecipe() throws Exception {
        // A result opens the detail screen, which loads that recipe's description.
        AppHost app = openSearch();
        app.search("korma");
        app.tap("Vegetable korma");
        assertTrue(app.current() instanceof FoodDetailActivity);
        assertTrue(app.texts().contains("A mild curry of mixed vegetables and cashews."));
    }
}

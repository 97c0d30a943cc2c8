/*
 * Drives the main screen as a user would, against the local recipe server that AppTestBase starts.
 * Each test launches through Host, then taps menu items, turns pages, searches or scrolls. It then
 * checks the toolbar title, the rows each page binds, the page dots, and whether the banner,
 * drawer and search views are shown. The titles, publishers and ratings expected are the ones the
 * server serves for its listing.
 */
package com.dratanix.mycookingrecipes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.network.ApiClient;
import app.ui.recipes.RecipesFragment;

import com.dratanix.mycookingrecipes.activities.CookingRecipesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

public class MainScreenTest extends AppTestBase {

    /**
     * The three fields are set anew for every test by launch.
     */
    private CookingRecipesActivity main;
    private ViewPager pager;
    private Toolbar toolbar;

    @Before
    public void launch() {
        // Host.launch passes through the launcher and returns the main screen it started, with the
        // first page loaded.
        main = (CookingRecipesActivity) Host.launch();
        pager = main.findViewById(R.id.vpPager);
        toolbar = main.findViewById(R.id.toolbar);
    }

    private View page(int position) {
        // Two parents up from a page's list is the view that the tests treat as the page itself,
        // for its rotation and its no-result view.
        return (View) Host.list(main, position).getParent().getParent();
    }

    /** Lets the drawer's slide run to its end, as drawing frames would. */
    private static void settle(DrawerLayout drawer) {
        // idleFor moves the paused clock forward one second so the drawer's slide gets its time.
        // computeScroll then applies the scroller's final position, because no frame is drawn that
        // would call it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(int id) {
        // performIdentifierAction runs the menu item's selection handling without touching the
        // view.
        CookingRecipesActivity.mNavigationView.getMenu().performIdentifierAction(id, 0);
        // Settling waits until the reloaded pages have arrived.
        Host.settle(main);
    }

    private void tapSearch() {
        // The search item toggles: one call opens the search bar and the next one closes it.
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
    }

    private void searchFor(String text) {
        tapSearch();
        submit(text);
    }

    /** Types the text into the open search bar and presses the keyboard's search action. */
    private void submit(String text) {
        EditText input = main.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch);
        input.setText(text);
        // Fires the field's editor action handling, as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle(main);
    }

    @Test
    public void startShowsTheBestRatedRecipesOfTopRated() {
        // The launcher has finished, and the activity returned is the main screen, which is still
        // running.
        assertFalse(main.isFinishing());
        assertEquals("Top Rated", toolbar.getTitle().toString());
        // With all four keys in place, the first key is the one passed in the extra.
        assertEquals("YOUR_API_KEY_1", CookingRecipesActivity.getExtraKey());
        List<String> rows = Host.rows(main, 0);
        assertEquals(30, rows.size());
        assertEquals("Roast Chicken | 5.0 | Sunday Table", rows.get(0));
        // None of these titles may appear on the first page. If one does, the failure message
        // shows all the rows.
        assertFalse(rows.toString(), rows.toString().matches(".*(Bacon|Pork|Carbonara|Split Pea|Quinoa|Apple Pie).*"));
        // The current category is marked by an action view on its menu item; categoryReloads
        // checks that the other items have none.
        assertNotNull(CookingRecipesActivity.mNavigationView.getMenu().findItem(R.id.rated).getActionView());
        // 12 circles for the 12 pages that AppTestBase sets, with the first one filled.
        assertArrayEquals(new int[]{12, 0}, circles(main.findViewById(R.id.indicator)));
    }

    @Test
    public void pagesTurnAndShowTheNextPageWithHtmlDecodedAndUnratedAsThreeStars() {
        View indicator = main.findViewById(R.id.indicator);
        // Clears the invalidation flag so that the check below sees only the invalidate caused by
        // the page change.
        shadowOf(indicator).clearWasInvalidated();
        // false turns the page without smooth scrolling, so no scroll animation has to run.
        pager.setCurrentItem(1, false);
        Host.settle(main);
        assertTrue(shadowOf(indicator).wasInvalidated());
        // All three rows show 3.0 stars, and the ampersand appears as plain text.
        assertEquals("[Barbecue Sauce | 3.0 | Smoke House, Mac & Cheese | 3.0 | Home Kitchen, Lemonade | 3.0 | Fresh Bar]",
                Host.rows(main, 1).toString());
        assertArrayEquals(new int[]{12, 1}, circles(indicator));
        // With page 1 current, its position is 0 and it stands upright. Page 0 sits at -1, and -15
        // * -1 gives 15 degrees.
        assertEquals(0f, page(1).getRotation(), 0f);
        assertEquals(15f, page(0).getRotation(), 0f);
    }

    @Test
    public void emptyPageShowsTheNoResultView() {
        pager.setCurrentItem(2, false);
        Host.settle(main);
        // Page 2 is expected to come back with no recipes, so its no-result view is visible.
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.resultSearch).getVisibility());
    }

    @Test
    public void categoryReloadsThePagerWithItsQueryAndMovesTheDot() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer at once, without animation, so choosing an item can close it.
        drawer.openDrawer(GravityCompat.START, false);
        choose(R.id.salads);
        assertEquals("Salads", toolbar.getTitle().toString());
        assertEquals("[Greek Salad | 4.5 | Olive Grove, Caesar Salad & Croutons | 4.0 | Olive Grove, Fruit Salad | 3.5 | Fresh Bar]",
                Host.rows(main, 0).toString());
        // The Salads category is expected to have 7 pages, so the dot count changes and the first
        // dot is filled.
        assertArrayEquals(new int[]{7, 0}, circles(main.findViewById(R.id.indicator)));
        Menu menu = CookingRecipesActivity.mNavigationView.getMenu();
        assertNotNull(menu.findItem(R.id.salads).getActionView());
        assertNull(menu.findItem(R.id.rated).getActionView());
        // The drawer closes with an animation, which ends only once settle has moved the clock
        // forward.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void trendingListsTheTop25InARandomOrder() {
        // Only the first 25 rows of Top Rated are compared. The set comparison ignores order, so
        // the Trending page must hold the same recipes in any order.
        List<String> top = Host.rows(main, 0).subList(0, 25);
        choose(R.id.trending);
        List<String> trending = Host.rows(main, 0);
        assertEquals(new HashSet<>(top), new HashSet<>(trending));
        // Trending is expected to have four pages.
        assertArrayEquals(new int[]{4, 0}, circles(main.findViewById(R.id.indicator)));
    }

    @Test
    public void someCategoriesDropTheirLastLetterForTheQuery() {
        int[] ids = {R.id.appetizers, R.id.cookies, R.id.fruits, R.id.mainDish, R.id.sandwiches, R.id.trending, R.id.rated};
        // Paired by index with ids, these are the queries each category sets: null for Trending
        // and empty for Top Rated. Sandwiches keeps its last letter while the first four
        // categories drop theirs.
        String[] queries = {"Appetizer", "Cookie", "Fruit", "Main Dish", "Sandwiches", null, ""};
        for (int i = 0; i < ids.length; i++) {
            choose(ids[i]);
            assertEquals(queries[i], RecipesFragment.getSearchQuery());
        }
    }

    @Test
    public void searchLoadsTwoPagesOfTheKeywordAndEmptyTextDoesNothing() {
        // An empty search leaves the 12 pages in place but keeps the search bar open: share and
        // the banner are hidden and the drawer is locked shut.
        searchFor("");
        assertFalse(toolbar.getMenu().findItem(R.id.nav_share).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));
        assertEquals(12, pager.getAdapter().getCount());
        submit("cookie");
        // A keyword search gives two pages instead of twelve.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("[Chocolate Chip Cookies | 4.5 | Sweet Corner]", Host.rows(main, 0).toString());
        // Rows of a search result hide their category block.
        assertEquals(View.GONE, Host.list(main, 0).getChildAt(0).findViewById(R.id.recipeCategoryBlock).getVisibility());
        // Closing the search bar puts the keyword in the title and shows share and the banner
        // again.
        tapSearch();
        assertEquals("cookie", toolbar.getTitle().toString());
        assertTrue(toolbar.getMenu().findItem(R.id.nav_share).isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void closingTheSearchRestoresTheCategoryOrTheQuery() {
        // Opening and closing the search bar without searching restores the category title, first
        // for the starting category and then for Pizza. After a search, the keyword stays as the
        // title.
        tapSearch();
        tapSearch();
        assertEquals("Top Rated", toolbar.getTitle().toString());
        choose(R.id.pizza);
        tapSearch();
        tapSearch();
        assertEquals("Pizza", toolbar.getTitle().toString());
        searchFor("soup");
        tapSearch();
        assertEquals("soup", toolbar.getTitle().toString());
    }

    @Test
    public void tappingARowOpensItsDetail() {
        // The click starts the detail activity. settle passes its intent to Host.start and returns
        // the detail screen.
        Host.list(main, 0).getChildAt(0).performClick();
        Activity detail = Host.settle(main);
        assertEquals("Roast Chicken", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("Sunday Table", ((TextView) detail.findViewById(R.id.detail_publisher)).getText().toString());
        // The image extra and the loaded page end with the paths the server gives for the first
        // recipe.
        assertTrue(detail.getIntent().getStringExtra("image").endsWith("/photo/8"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.detail_web)).getLastLoadedUrl().endsWith("/recipe/8"));
    }

    @Test
    public void shareOffersTheStoreLink() {
        // Share asks for a chooser, an intent without a component, so Host does not start it and
        // it is still queued here.
        toolbar.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an intent whose text is the store listing for the app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.dratanix.mycookingrecipes",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesTheDrawerAndKeepsTheScreen() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes the drawer; the activity does not finish.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void pullStopsTheSpinnerAndTheBannerHidesAtTheLastRow() throws Exception {
        SwipeRefreshLayout swipe = page(0).findViewById(R.id.swipeContainer);
        // The spinner is turned on directly, and the refresh listener is fetched from the
        // mListener field by reflection and called, which is what a pull gesture would trigger.
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh is expected to stop the spinner at once.
        assertFalse(swipe.isRefreshing());
        RecyclerView list = Host.list(main, 0);
        // Scrolling to the last of the 30 rows hides the banner, and scrolling back to the top
        // shows it again; each idle lets the scroll callbacks run.
        list.scrollToPosition(29);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aRequestThatFailsStopsTheSpinner() throws Exception {
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Keeps the working client so the finally block can put it back whatever the test's
        // outcome.
        Object reachable = instance.get(null);
        String api = System.getProperty("recipes.api");
        // Binding a socket and closing it again gives a local port with nothing listening on it,
        // so requests to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("recipes.api", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        // With the cached instance cleared, the page loaded below is expected to go to the
        // unreachable address.
        instance.set(null, null);
        try {
            // Page 5 is not among the pages created at the start, so turning to it sends a new
            // request, and that request fails.
            pager.setCurrentItem(5, false);
            Host.settle(main);
        } finally {
            System.setProperty("recipes.api", api);
            instance.set(null, reachable);
        }
        assertFalse(((SwipeRefreshLayout) page(5).findViewById(R.id.swipeContainer)).isRefreshing());
    }

    @Test
    public void rowsAnimateInOnceAndARowBoundAgainIsReset() {
        // Pausing frames keeps the row animations from running, so their starting values can be
        // read.
        ShadowChoreographer.setPaused(true);
        RecyclerView list = Host.list(main, 0);
        list.scrollToPosition(29);
        // Measuring and laying out by hand places row 29 now instead of on a later frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.getLayoutManager().findViewByPosition(29);
        // A row that has just appeared starts at half scale and fully transparent.
        assertEquals(0.5f, row.getScaleX(), 0f);
        assertEquals(0f, row.getAlpha(), 0f);
        // Binding the same holder again sets scale and alpha back to 1.
        list.getAdapter().bindViewHolder(list.findContainingViewHolder(row), 29);
        assertEquals(1f, row.getScaleX(), 0f);
        assertEquals(1f, row.getAlpha(), 0f);
    }
}

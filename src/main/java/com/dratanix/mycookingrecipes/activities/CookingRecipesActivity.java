/*
 * Hosts the recipe browser: a drawer of categories, a swipeable pager of recipe pages with a dot
 * indicator, a search bar in the toolbar, and banner and interstitial ads. Choosing a drawer item
 * or submitting a search sets a static query on RecipesFragment and a page count on the static
 * PAGES field, then reattaches the same adapter so the pager and indicator rebuild with that
 * count. toggleSearch swaps the toolbar between title mode and a custom search view, and the
 * boolean flags decide which title comes back when search closes. onCreateOptionsMenu must run
 * before toggleSearch, because toggleSearch uses the menu items it stores.
 */
package com.dratanix.mycookingrecipes.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.recipes.CachingFragmentPagerAdapter;
import app.ui.recipes.RecipesFragment;
import app.view.pager.transforms.RotateDownPageTransformer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.dratanix.mycookingrecipes.R;
import com.dratanix.mycookingrecipes.utils.indicatorCircle.CircleIndicator;

import java.util.Random;

/**
 * Acts as its own drawer listener, so onNavigationItemSelected runs for every drawer tap.
 */
public class CookingRecipesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    private ViewPager mViewPager;
    private CircleIndicator mIndicator;
    private FragmentPagerAdapter mRecipesPagerAdapter;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar mToolbar;
    private MenuItem mShareItem;
    private MenuItem mSearchItem;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    public static NavigationView mNavigationView;
    private EditText mSearchInput;
    private static TextView mTxtConnection;
    /**
     * True while the toolbar shows the search view; toggleSearch flips it at the end of each
     * branch.
     */
    private boolean mSearchOpen = false;
    /**
     * Set by performSearch and cleared whenever search opens, so closing search without submitting
     * restores the category title.
     */
    private boolean mSubmitSearch = false;
    /**
     * True after any drawer item matched a case; the default case resets it to false.
     */
    private boolean mMenuSelected = false;
    /**
     * Starts as the top-rated title from onCreate; it is emptied once a submitted search title
     * replaces it.
     */
    private String mLastSelectedCategoryTitle = "";
    /**
     * Last submitted search text; it stays non-empty after search closes and is reused for the
     * title.
     */
    private String mDefaultSearchQuery = "";
    /**
     * Value of the "key" intent extra from the latest onCreate; null when the extra is absent;
     * read through getExtraKey.
     */
    private static String mExtraKey;

    /**
     * Static nested adapter, so it holds no reference to the activity; its page count lives in a
     * static field that is shared by every instance.
     */
    private static class RecipesPagerAdapter extends CachingFragmentPagerAdapter
    {
        /**
         * Mutable and static: performSearch and onNavigationItemSelected overwrite it before
         * reattaching the adapter. The starting 12 matches the top-rated item that onCreate marks
         * as checked.
         */
        private static int PAGES = 12;

        RecipesPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return PAGES;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Page numbers passed on are 1-based; with PAGES = 6, positions 0..5 create pages
            // 1..6.
            return RecipesFragment.newInstance(position + 1);
        }
    }

    private static final String TAG = CookingRecipesActivity.class.getName();

    /**
     * Compares the running package name with a fixed string. finish() only schedules the close, so
     * onCreate still runs the rest of its setup after this returns.
     */
    private void appVerification()
    {
        Context context = getApplicationContext();

        if (!context.getPackageName().equals("com.dratanix.mycookingrecipes"))
            finish();
    }

    public static String getExtraKey() { return mExtraKey; }
    /**
     * Static, so this returns the view bound by the most recent onCreate, or null before any
     * onCreate.
     */
    public static TextView getTextConnection() { return mTxtConnection; }

    private void showColors()
    {
        Random rnd = new Random();

        for(int i = 0; i < RecipesPagerAdapter.PAGES; i++)
        {
            View colorBox = new View(this);

            //random fully opaque color
            int color = 0xff000000 | rnd.nextInt(0x00ffffff);

            colorBox.setBackgroundColor(color);
        }
    }

    private void shareMyApp()
    {
        // ACTION_SEND with a plain-text body and a chooser, so the user picks the target app each
        // time.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dratanix.mycookingrecipes");

        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_msg)));
    }

    public void performSearch()
    {
        // mSearchInput is only assigned when toggleSearch opens the search bar, so this must run
        // after search has been opened at least once.
        mDefaultSearchQuery = mSearchInput.getText().toString();
        mSubmitSearch = true;
        // The page count is changed before notifyDataSetChanged, and the query is stored before
        // setAdapter, so pages created by the reattached adapter are created after both are in
        // place. Search results always get 2 pages.
        RecipesPagerAdapter.PAGES = 2;
        mRecipesPagerAdapter.notifyDataSetChanged();
        RecipesFragment.setSearchQuery(mDefaultSearchQuery);
        mViewPager.setAdapter(mRecipesPagerAdapter);
        // The indicator is rebound so its dot count follows the new PAGES value.
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Opens or closes the toolbar search, chosen by mSearchOpen. Any exception is logged and
     * dropped; if the options menu is not created yet, mShareItem and mSearchItem are null and the
     * first call throws here.
     */
    protected void toggleSearch()
    {
        final ActionBar actionbar = getSupportActionBar();
        InputMethodManager keyboard;

        try
        {
            if(mSearchOpen)
            {
                mShareItem.setVisible(true);
                actionbar.setDisplayShowTitleEnabled(true);
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                // Closing search unlocks the drawer that opening locked closed, and hides the
                // keyboard shown on open.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
                mAdView.setVisibility(View.VISIBLE);
                mSearchItem.setIcon(getResources().getDrawable(R.drawable.ic_search));
                actionbar.setDisplayShowCustomEnabled(false);

                //Restore the title of the last selected category or of the submitted search.
                if (mMenuSelected && !mSubmitSearch && !mLastSelectedCategoryTitle.equals(""))
                    actionbar.setTitle(mLastSelectedCategoryTitle);
                else if (!mDefaultSearchQuery.equals("") && mSubmitSearch)
                {
                    actionbar.setTitle(mDefaultSearchQuery);
                    mLastSelectedCategoryTitle = "";
                }

                mSearchOpen = false;
            }
            else //open the search entry
            {
                //We do not want to show share button in search mode.
                mShareItem.setVisible(false);

                // Custom view display is enabled before setCustomView inflates the search bar
                // layout; the EditText is then taken from that freshly inflated view on every
                // open.
                actionbar.setDisplayShowCustomEnabled(true);
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                // Reset on each open, so only a search submitted during this open session changes
                // the title on close.
                mSubmitSearch = false;
                mAdView.setVisibility(View.GONE);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                actionbar.setCustomView(R.layout.search_bar);
                actionbar.setDisplayShowTitleEnabled(false);
                View customNav = actionbar.getCustomView();
                mSearchInput = customNav.findViewById(R.id.edtSearch);

                mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
                {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                    {
                        boolean pressed = false;

                        // Only the keyboard's search action with non-empty text submits. Otherwise
                        // false is returned, which leaves the event unconsumed for default
                        // handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH && !mSearchInput.getText().toString().equals(""))
                        {
                            performSearch();
                            pressed = true;
                        }

                        return pressed;
                    }
                });
                mSearchInput.requestFocus();

                keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard after focus is requested; the icon then
                // switches to the clear icon that closes search on the next tap.
                keyboard.showSoftInput(mSearchInput, InputMethodManager.SHOW_IMPLICIT);

                mSearchItem.setIcon(getResources().getDrawable(R.drawable.clear_search));
                mSearchOpen = true;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem)
    {
        // Shows an interstitial only if one has finished loading; the listener in onCreate loads
        // the next one after it is closed.
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();

        mMenuSelected = true;
        mIndicator.setVisibility(View.VISIBLE);

        switch (menuItem.getItemId())
        {
            case R.id.appetizers:
                String appetizer = getResources().getString(R.string.appetizers);
                mToolbar.setTitle(R.string.appetizers);
                // Some categories drop the last character of their string resource before it
                // becomes the query; an empty resource would make substring(0, -1) throw.
                RecipesFragment.setSearchQuery(appetizer.substring(0, appetizer.length() - 1));
                RecipesPagerAdapter.PAGES = 6;
                break;
            case R.id.salads:
                String salad = getResources().getString(R.string.salads);
                mToolbar.setTitle(R.string.salads);
                RecipesFragment.setSearchQuery(salad.substring(0, salad.length() - 1));
                RecipesPagerAdapter.PAGES = 7;
                break;
            case R.id.sauces:
                String dressing = getResources().getString(R.string.sauces);
                mToolbar.setTitle(R.string.sauces);
                RecipesFragment.setSearchQuery(dressing.substring(0, dressing.length() - 1));
                RecipesPagerAdapter.PAGES = 4;
                break;
            case R.id.mainDish:
                mToolbar.setTitle(R.string.mainDish);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.mainDish));
                RecipesPagerAdapter.PAGES = 4;
                break;
            case R.id.chicken:
                mToolbar.setTitle(R.string.chicken);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.chicken));
                RecipesPagerAdapter.PAGES = 10;
                break;
            case R.id.beef:
                mToolbar.setTitle(R.string.beef);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.beef));
                RecipesPagerAdapter.PAGES = 6;
                break;
            case R.id.fish:
                mToolbar.setTitle(R.string.fish);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.fish));
                RecipesPagerAdapter.PAGES = 6;
                break;
            case R.id.sideDish:
                mToolbar.setTitle(R.string.sideDish);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.sideDish));
                RecipesPagerAdapter.PAGES = 4;
                break;
            case R.id.pasta:
                mToolbar.setTitle(R.string.pasta);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.pasta));
                RecipesPagerAdapter.PAGES = 6;
                break;
            case R.id.sandwiches:
                mToolbar.setTitle(R.string.sandwiches);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.sandwiches));
                RecipesPagerAdapter.PAGES = 6;
                break;
            case R.id.soups:
                String soups = getResources().getString(R.string.soups);
                mToolbar.setTitle(R.string.soups);
                RecipesFragment.setSearchQuery(soups.substring(0, soups.length() - 1));
                RecipesPagerAdapter.PAGES = 5;
                break;
            case R.id.pizza:
                mToolbar.setTitle(R.string.pizza);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.pizza));
                RecipesPagerAdapter.PAGES = 10;
                break;
            case R.id.breakfast:
                mToolbar.setTitle(R.string.breakfast);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.breakfast));
                RecipesPagerAdapter.PAGES = 8;
                break;
            case R.id.desserts:
                mToolbar.setTitle(R.string.desserts);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.desserts));
                RecipesPagerAdapter.PAGES = 6;
                break;
            case R.id.cakes:
                String cake = getResources().getString(R.string.cakes);
                mToolbar.setTitle(R.string.cakes);
                RecipesFragment.setSearchQuery(cake.substring(0, cake.length() - 1));
                RecipesPagerAdapter.PAGES = 10;
                break;
            case R.id.cookies:
                String cookie = getResources().getString(R.string.cookies);
                mToolbar.setTitle(R.string.cookies);
                RecipesFragment.setSearchQuery(cookie.substring(0, cookie.length() - 1));
                RecipesPagerAdapter.PAGES = 8;
                break;
            case R.id.breads:
                String bread = getResources().getString(R.string.breads);
                mToolbar.setTitle(R.string.breads);
                RecipesFragment.setSearchQuery(bread.substring(0, bread.length() - 1));
                RecipesPagerAdapter.PAGES = 6;
                break;
            case R.id.drinks:
                mToolbar.setTitle(R.string.drinks);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.drinks));
                RecipesPagerAdapter.PAGES = 2;
                break;
            case R.id.fruits:
                String fruits = getResources().getString(R.string.fruits);
                mToolbar.setTitle(R.string.fruits);
                RecipesFragment.setSearchQuery(fruits.substring(0, fruits.length() - 1));
                RecipesPagerAdapter.PAGES = 10;
                break;
            case R.id.vegetarian:
                mToolbar.setTitle(R.string.vegetarian);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.vegetarian));
                RecipesPagerAdapter.PAGES = 5;
                break;
            case R.id.grill:
                mToolbar.setTitle(R.string.grill);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.grill));
                RecipesPagerAdapter.PAGES = 4;
                break;
            case R.id.healthy:
                mToolbar.setTitle(R.string.healthy);
                RecipesFragment.setSearchQuery(getResources().getString(R.string.healthy));
                RecipesPagerAdapter.PAGES = 4;
                break;
            case R.id.trending:
                mToolbar.setTitle(R.string.trending);
                // Trending passes null while top-rated passes an empty string; RecipesFragment
                // receives them as two distinct values.
                RecipesFragment.setSearchQuery(null);
                RecipesPagerAdapter.PAGES = 4;
                break;
            case R.id.rated:
                mToolbar.setTitle(R.string.rated);
                RecipesFragment.setSearchQuery("");
                RecipesPagerAdapter.PAGES = 12;
                break;

            default:
                // Unknown ids keep the current toolbar title and page count, but the adapter is
                // still reattached and the drawer closed below.
                mMenuSelected = false;
                break;
        }

        // Read after the switch, so it holds the new category title, or the unchanged title for
        // the default case.
        mLastSelectedCategoryTitle = mToolbar.getTitle().toString();
        mRecipesPagerAdapter.notifyDataSetChanged();
        // Reattaching the same adapter makes the pager rebuild its pages with the new PAGES value
        // and the query set above; the indicator is then rebound to match.
        mViewPager.setAdapter(mRecipesPagerAdapter);
        mIndicator.setViewPager(mViewPager);

        //Mark the selected item with a dot and clear the mark from all the others.
        Menu menu = mNavigationView.getMenu();

        // Walks every submenu item and matches by reference. Each top-level drawer item must have
        // a submenu, because getSubMenu() returning null would throw. The selected item gets the
        // dot layout; other items that still carry one have their animation cleared and their
        // action view removed.
        for (int i = 0; i < menu.size(); i++)
            for (int j = 0; j < menu.getItem(i).getSubMenu().size(); j++)
                if (menuItem == menu.getItem(i).getSubMenu().getItem(j))
                    menu.getItem(i).getSubMenu().getItem(j).setActionView(R.layout.menu_dot_navigation);
                else if (menu.getItem(i).getSubMenu().getItem(j).getActionView() != null)
                {
                    menu.getItem(i).getSubMenu().getItem(j).getActionView().clearAnimation();
                    menu.getItem(i).getSubMenu().getItem(j).setActionView(null);
                }

        mDrawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Looked up again here rather than relying on the field set in onCreate.
        mDrawerLayout = findViewById(R.id.drawer_layout);

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
        // Else Back sends the task to the background instead of finishing the activity.
        else
            moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; see appVerification for why setup continues even if finish()
        // was called.
        appVerification();
        setContentView(R.layout.activity_cookingrecipes_activity);

        //Initialize admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The first interstitial starts loading at startup, so one can be ready for the first
        // drawer selection.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                //Load the next interstitial ad.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
            }

            @Override
            public void onAdLoaded()
            {
            }
        });

        // Stored statically and overwritten on each onCreate; other classes read it through
        // getExtraKey.
        mExtraKey = getIntent().getStringExtra("key");
        mToolbar = findViewById(R.id.toolbar);
        mViewPager = findViewById(R.id.vpPager);
        mTxtConnection = findViewById(R.id.connect);
        mNavigationView = findViewById(R.id.nav_view);
        // The initial title, checked drawer item, starting PAGES of 12 and the dot set at the end
        // of onCreate all point to the top-rated category.
        mLastSelectedCategoryTitle = getResources().getString(R.string.rated);
        mToolbar.setTitle(mLastSelectedCategoryTitle);

        setSupportActionBar(mToolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Syncing the toggle after it is registered as the drawer listener puts the hamburger icon
        // in the state that matches the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mNavigationView.setCheckedItem(R.id.rated);
        mNavigationView.setNavigationItemSelectedListener(this);

        mViewPager.setPageTransformer(true, new RotateDownPageTransformer());
        // Keeps one page on each side of the current page alive, so adjacent recipe pages are
        // ready when swiping.
        mViewPager.setOffscreenPageLimit(1);
        mRecipesPagerAdapter = new RecipesPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mRecipesPagerAdapter);

        //Scale the indicator circles to the screen size.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        mIndicator = findViewById(R.id.indicator);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        switch(screenSize)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                mIndicator.setIndicatorRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm));
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                mIndicator.setIndicatorRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                mIndicator.setIndicatorRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm));
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                mIndicator.setIndicatorRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm));
                break;
        }

        showColors();
        // Bound after the adapter is set, so the indicator starts with the adapter's 12 pages.
        mIndicator.setViewPager(mViewPager);
        //Mark the first item as selected.
        mNavigationView.getMenu().getItem(0).getSubMenu().getItem(0).setActionView(R.layout.menu_dot_navigation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Keeps references to the search and share items; toggleSearch changes their icon and
        // visibility later.
        getMenuInflater().inflate(R.menu.cookingrecipes_menu_share_search, menu);
        mSearchItem = menu.findItem(R.id.search);
        mShareItem = menu.findItem(R.id.nav_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Share and search report the event as handled; any other item, such as the drawer
        // toggle's home button, falls through to the superclass.
        boolean pressed = false;

        switch (item.getItemId())
        {
            case R.id.nav_share:
                shareMyApp();
                pressed = true;
                break;
            case R.id.search:
                toggleSearch();
                pressed = true;
                break;
            default:
                pressed = super.onOptionsItemSelected(item);
                break;
        }

        return pressed;
    }
}

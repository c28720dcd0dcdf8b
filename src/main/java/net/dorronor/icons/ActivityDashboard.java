/*
 * Hosts the main screen: a navigation drawer beside one fragment container. onCreate builds the
 * toolbar, drawer and header, then runs LoadDataTask, which parses launchers and drawer options
 * into AppCache in the background before showHomeFragment fills the drawer and adds Home. Drawer
 * taps go through onItemClick to openNavOption, which swaps top-level pages without the back stack
 * or runs an action that leaves the current page. Pages pushed on the back stack (About's
 * subpages) lock the drawer through onBackStackChanged. Back from any other top-level page returns
 * to Home; back on Home may show an exit interstitial before closing.
 */
package net.dorronor.icons;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import net.dorronor.icons.Models.IconItem;
import net.dorronor.icons.adapters.NavDrawerListAdapter;
import net.dorronor.icons.ads.AdCallback;
import net.dorronor.icons.ads.AdManager;
import net.dorronor.icons.parsers.DrawableParser;
import net.dorronor.icons.parsers.DrawerParser;
import net.dorronor.icons.parsers.LauncherParser;
import net.dorronor.icons.parsers.OptionsParser;
import net.dorronor.icons.ui.IconRequestDialog;
import net.dorronor.icons.util.IntentHelper;
import net.dorronor.icons.util.LauncherHelper;
import net.dorronor.mnml.white.R;

public class ActivityDashboard extends ActionBarActivity implements FragmentManager.OnBackStackChangedListener, AdapterView.OnItemClickListener {
    private DrawerLayout drawerLayout;
    private NavDrawerToggle drawerToggle;
    private ListView navDrawerList;
    private Fragment currentFragment;
    /**
     * List positions count the header added in onCreate as 0, so 1 is the first option row.
     */
    private int selectedPosition = 1;
    /**
     * Lets options that open a dialog or another screen put selectedPosition back, so the checked
     * row stays on the visible page.
     */
    private int previousPosition;
    /**
     * Set by LoadDataTask.onPostExecute; being an instance field, it starts false in every new
     * instance.
     */
    private boolean dataLoaded;

    // enables the drawer only while the back stack is empty
    @Override
    public void onBackStackChanged() {
        // onCreate registers this activity with addOnBackStackChangedListener(this) and also calls
        // this once directly, so the drawer state is set before any fragment change.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            // With the indicator off, ActionBarDrawerToggle.onOptionsItemSelected does not consume
            // the home button, so it reaches onOptionsItemSelected below as android.R.id.home and
            // pops the back stack.
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) { //back stack entry count
            // onBackStackChanged uses drawerToggle without this check.
            if (drawerToggle != null) {
                drawerToggle.setDrawerIndicatorEnabled(true);
            }
            // Back on any top-level page other than Home goes to Home and checks row 1 instead of
            // leaving the activity.
            if (!(currentFragment instanceof HomeFragment)) {
                selectedPosition = 1;
                navDrawerList.setItemChecked(selectedPosition, true);
                currentFragment = new HomeFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment, "Home").commit();
            } else {
                // Already on Home: with the exit interstitial enabled, the real back action is
                // delayed until the ad's onAdClosed callback runs.
                if (getResources().getBoolean(R.bool.enable_ads_interstitial)) {
                    AdManager.getInstance(this).showInterstitial(AdManager.AdPlacement.exit, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            // Qualified super reaches the activity's own superclass from inside
                            // the anonymous callback.
                            ActivityDashboard.super.onBackPressed();
                        }
                    });
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            // With entries present, the default handling pops the top one, such as Contact or
            // Privacy pushed by AboutFragment.
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init activity ads
        AdManager.getInstance(this);

        setContentView(R.layout.main);

        // finish() does not return from onCreate, so the setup below still runs.
        if (findViewById(R.id.fragment_container) == null) {
            finish();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.themer_toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new NavDrawerToggle(this, drawerLayout);
        // The toggle is the drawer listener, so open and close events reach NavDrawerToggle and
        // refresh the options menu.
        drawerLayout.setDrawerListener(drawerToggle);
        navDrawerList = (ListView) findViewById(R.id.themer_drawer_left);
        navDrawerList.setOnItemClickListener(this);
        View headerView = getLayoutInflater().inflate(R.layout.list_item_nav_drawer_header, null);
        TextView appVersionTextView = (TextView) headerView.findViewById(R.id.nav_drawer_version);
        appVersionTextView.setText(getString(R.string.theme_version));
        // Passing false makes the header unselectable; it also shifts every option's position up
        // by one.
        navDrawerList.addHeaderView(headerView, null, false);

        // Registered before the direct onBackStackChanged() call so later changes keep the drawer lock in sync.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        onBackStackChanged();

        if (savedInstanceState != null) {
            // Restores the fragment stored under "Fragment" in onSaveInstanceState, and its drawer position.
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "Fragment");
            selectedPosition = savedInstanceState.getInt("Position", selectedPosition);
        }

        // A new instance always has dataLoaded false, so it starts a fresh load.
        if (!dataLoaded) {
            LoadDataTask dataTask = new LoadDataTask(this);
            dataTask.execute();
        } else {
            showHomeFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // tint the share icon with the action bar text color
        MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
        shareMenuItem.setIcon(new BitmapDrawable(getResources(), LauncherHelper.tintBitmap(this, R.drawable.ic_action_share, R.color.brand_actionbar_text)));

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (pos != selectedPosition) { //don't do anything if the user clicked on the current page
            // Example: on Home (1), tapping Share at 5 sets previous 1 and selected 5;
            // openNavOption resets selected to 1, so the line after it keeps Home checked.
            previousPosition = selectedPosition;
            selectedPosition = pos;
            // getItemAtPosition goes through the header-aware adapter, so the header offset is
            // already accounted for.
            openNavOption((IconItem) parent.getItemAtPosition(selectedPosition));
            navDrawerList.setItemChecked(selectedPosition, true);

            // The Handler is created on the main thread, so the drawer closes there 20 ms after
            // the page switch starts.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawerLayout.closeDrawer(navDrawerList);
                        }
                    });
                }
            }, 20L); //20ms delay
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the indicator is enabled, the toggle consumes the home button to open or close the
        // drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            //back button pressed on action bar (home)
            getSupportFragmentManager().popBackStack();
            // Returns false even though the pop already ran.
            return false;
        } else if (item.getItemId() == R.id.menu_share) {
            IntentHelper.shareApp(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the drawer restores its state, so the indicator matches an open or
        // closed drawer.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The manager is looked up by this activity, the same way onCreate initialised it.
        AdManager.getInstance(this).resume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The keys "Fragment" and "Position" are the ones onCreate reads back.
        if (getSupportFragmentManager() != null && currentFragment != null) {
            getSupportFragmentManager().putFragment(savedInstanceState, "Fragment", currentFragment);
        }
        savedInstanceState.putInt("Position", selectedPosition);
    }

    @Override
    public boolean onSupportNavigateUp() {
        getSupportFragmentManager().popBackStack();
        return true;
    }

    /**
     * The list is edited in place through the iterator; iterator.remove avoids
     * ConcurrentModificationException, and the removals stay in AppCache.navOptions for later
     * calls.
     */
    private void populateNavDrawer(ArrayList<IconItem> navDrawerOptions) {
        Iterator<IconItem> iterator = navDrawerOptions.iterator();
        while (iterator.hasNext()) {
            IconItem navDrawerItem = iterator.next();
            if (navDrawerItem.getLabelRes() == R.string.nav_option_browse) {
                if (!getResources().getBoolean(R.bool.enable_icon_picker)) {
                    iterator.remove();
                }
            } else if (navDrawerItem.getLabelRes() == R.string.nav_option_request) {
                if (!getResources().getBoolean(R.bool.enable_icon_requests)) {
                    iterator.remove();
                }
            }
        }

        navDrawerList.setAdapter(new NavDrawerListAdapter(this, navDrawerOptions));
    }

    private void openNavOption(IconItem option) {
        // Page options replace the container without the back stack, so the drawer stays unlocked;
        // other options reset selectedPosition and stay on the current page.
        switch (option.getId()) {
            case R.string.nav_option_about:
                currentFragment = new AboutFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.fragment_container, currentFragment, "About").commit();
                break;

            case R.string.nav_option_browse:
                currentFragment = new IconPagerFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.fragment_container, currentFragment, "Browse").commit();
                break;

            case R.string.nav_option_home:
                currentFragment = new HomeFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment, "Home").commit();
                break;

            case R.string.nav_option_request:
                // The request dialog shows over the current page, so the drawer check returns to
                // the previous row.
                selectedPosition = previousPosition;
                IconRequestDialog.showRequestDialog(this);
                break;

            case R.string.nav_option_review:
                selectedPosition = previousPosition;
                IntentHelper.rateApp(this);
                break;

            case R.string.nav_option_share:
                selectedPosition = previousPosition;
                IntentHelper.shareApp(this);
                break;

            case R.string.nav_option_store:
                selectedPosition = previousPosition;
                IntentHelper.openDeveloperPage(this);
                break;
        }
    }

    /**
     * Needs AppCache.navOptions loaded; called from onCreate when dataLoaded is set or from
     * LoadDataTask.onPostExecute. A page restored from the saved state stays, so Home is added only
     * without one; the load may end after the state is saved, so the transaction allows that state loss.
     */
    private void showHomeFragment() {
        populateNavDrawer(AppCache.navOptions);

        if (currentFragment == null) {
            currentFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, currentFragment, "Home").commitAllowingStateLoss();
        }
    }

    /**
     * Launchers and drawer options load before onPostExecute shows Home. aboutOptions and
     * iconMatcherApps are filled by a thread that is not awaited, so they may still be null when
     * Home appears; About and Browse then parse them themselves.
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Void> {
        private Context appContext;

        public LoadDataTask(Context context) {
            appContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both parses finish in this background thread before onPostExecute runs, so
            // showHomeFragment can read navOptions.
            AppCache.launchers = LauncherParser.parseLaunchers(appContext);
            AppCache.navOptions = DrawerParser.parseDrawer(appContext);

            // the remaining lists load on a separate thread
            new Thread() {
                @Override
                public void run() {
                    // These AppCache fields are volatile, so readers on the main thread see the
                    // lists once they are assigned.
                    AppCache.aboutOptions = OptionsParser.parseOptions(appContext);
                    AppCache.iconMatcherApps = DrawableParser.parseDrawables(appContext);
                }
            }.start();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Set even when the activity is gone; the check below only guards the fragment work.
            dataLoaded = true;
            // an instance gone before its load ended (rotated or closed) shows nothing
            if (!getSupportFragmentManager().isDestroyed()) {
                showHomeFragment();
            }
        }
    }

    private class NavDrawerToggle extends ActionBarDrawerToggle {
        public NavDrawerToggle(Activity activity, DrawerLayout layout) {
            // The two strings are the open and close descriptions passed to the drawer toggle.
            super(activity, layout, R.string.nav_drawer_open, R.string.nav_drawer_close);
        }

        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        }
    }
}

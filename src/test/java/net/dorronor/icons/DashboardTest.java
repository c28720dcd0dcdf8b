/*
 * Drives ActivityDashboard the way a person reaches each screen: launching it, tapping drawer
 * options, clicking buttons and list rows, pressing back, and recreating it. Before each test,
 * setUp clears the process-wide caches and singletons and installs a home launcher; afterwards
 * tearDown closes the windows, since Robolectric keeps both across tests. The current page is read
 * from the private currentFragment field and from fragment manager tags, and intents come from the
 * application's queue of started activities. Two tests pause AsyncTask's executor so the
 * dashboard's background load finishes exactly when they choose, relative to recreation or
 * stopping.
 */
package net.dorronor.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.reflect.Field;

import net.dorronor.mnml.white.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The app's package name, expected in store links and apply intents.
     */
    private static final String SELF = "net.dorronor.mnml.white";

    @Before
    public void setUp() throws Exception {
        // Runs first so the cached lists and the IconDataStore and RequestApi singletons start
        // empty, as in a new process, instead of keeping what an earlier test loaded.
        Device.newProcess();
        // Each test starts with com.android.launcher3 as the home launcher, which is not one of
        // the known launchers; tests needing another one add or swap it.
        Device.installHome("com.android.launcher3");
    }

    @After
    public void tearDown() {
        Device.closeWindows();
    }

    private static Intent nextStarted() {
        // Reads the application's queue, which these tests expect to hold starts made from the
        // activity too; each call removes what it returns, so successive calls move through the
        // starts in order.
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    private static Fragment current(ActivityDashboard activity) throws ReflectiveOperationException {
        // currentFragment is private in ActivityDashboard, so it is read by reflection; renaming
        // that field breaks every test that calls current.
        Field field = ActivityDashboard.class.getDeclaredField("currentFragment");
        field.setAccessible(true);
        return (Fragment) field.get(activity);
    }

    @Test
    public void startShowsHomeUnderTheDrawerOptions() throws Exception {
        ActivityDashboard activity = Device.launchDashboard();

        assertTrue(current(activity) instanceof HomeFragment);
        assertEquals("Icon Pack", activity.getTitle().toString());
        ListView drawer = (ListView) activity.findViewById(R.id.themer_drawer_left);
        // Position 0 is the header with the version, and options start at 1, hence the count of
        // labels.length + 1 and the i + 1 offset.
        assertEquals("Version 1.0", Device.text(drawer.getAdapter().getView(0, null, drawer), R.id.nav_drawer_version));
        String[] labels = {"Home", "Browse", "Request", "Review", "Share", "Store", "About"};
        assertEquals(labels.length + 1, drawer.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], Device.text(drawer.getAdapter().getView(i + 1, null, drawer), R.id.nav_option_label));
        }
        // The launcher list is filled during launch; 14 is the number the app's launcher resources
        // must give.
        assertEquals(14, AppCache.launchers.size());
    }

    @Test
    public void homeAppliesToTheHomeLauncherAndLooksAgainOnResume() {
        ActivityController<ActivityDashboard> controller = Device.launch();
        ActivityDashboard activity = controller.get();
        assertEquals(activity.getString(R.string.home_description), Device.text(activity.getWindow().getDecorView(), R.id.home_description));
        assertEquals("Launchers", Device.text(activity.getWindow().getDecorView(), R.id.home_fab_label));

        // Clearing the filter stops launcher3 from answering CATEGORY_HOME, so once Nova is
        // installed it is the only home launcher.
        Device.packages().clearIntentFilterForActivity(new ComponentName("com.android.launcher3", "com.android.launcher3.Home"));
        Device.installHome("com.teslacoilsw.launcher");
        // Pause then resume is enough for Home to name the new launcher, without relaunching.
        controller.pause().resume();
        View root = activity.getWindow().getDecorView();
        assertEquals("A set of plain white icons.\n\nApply Icon Pack to Nova Launcher, your home launcher.", Device.text(root, R.id.home_description));
        assertEquals("Nova Launcher", Device.text(root, R.id.home_fab_label));

        // The button now applies straight to Nova, so its intent is the first one started.
        root.findViewById(R.id.home_fab).performClick();
        Intent apply = nextStarted();
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", apply.getAction());
        assertEquals(SELF, apply.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));
    }

    @Test
    public void homeWithNoKnownLauncherOffersTheLauncherDialog() {
        // ADW is installed only as an ordinary app, and the home launcher is launcher3, which is
        // not a known launcher, so Home's button opens the launcher dialog.
        Device.install("org.adw.launcher", "org.adw.launcher.Main", Intent.CATEGORY_LAUNCHER);
        ActivityDashboard activity = Device.launchDashboard();

        activity.findViewById(R.id.home_fab).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dialog_launchers_list);
        assertEquals(14, list.getAdapter().getCount());
        // Row 1 is ADW, installed, so it offers to apply; row 2 is Apex, absent, so it offers an
        // install.
        View adwRow = list.getAdapter().getView(1, null, list);
        assertEquals("ADW Launcher", Device.text(adwRow, R.id.card_title));
        assertEquals("Apply Icon Pack", Device.text(adwRow, R.id.card_description));
        assertEquals("Install Apex Launcher", Device.text(list.getAdapter().getView(2, null, list), R.id.card_description));

        // Tapping an installed row applies to it and dismisses the dialog.
        shadowOf(list).performItemClick(1);
        assertEquals("org.adw.launcher.SET_THEME", nextStarted().getAction());
        assertFalse(dialog.isShowing());

        // The dialog was dismissed, so the button is pressed again and the newest dialog is
        // fetched.
        activity.findViewById(R.id.home_fab).performClick();
        ListView again = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_launchers_list);
        shadowOf(again).performItemClick(2);
        // An absent launcher's row opens its market page, found by package id.
        assertEquals("market://details?id=com.anddoes.launcher", nextStarted().getDataString());
    }

    @Test
    public void browseShowsATabAndAGridPerCategory() {
        ActivityDashboard activity = Device.launchDashboard();
        Device.tapDrawer(activity, R.string.nav_option_browse);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.icon_pager);
        // Two categories give two tabs, the second titled Tools, and the first page's grid holds
        // four icons.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Tools", pager.getAdapter().getPageTitle(1));
        GridView grid = (GridView) activity.findViewById(R.id.icon_page);
        assertEquals(4, grid.getAdapter().getCount());
        ImageView first = (ImageView) grid.getAdapter().getView(0, null, grid);
        // The icon's bitmap is only filled in after getView returns, so the test idles until it
        // exists before reading its width.
        Device.idleUntil(() -> ((BitmapDrawable) first.getDrawable()).getBitmap() != null);
        assertEquals(96, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void reviewOpensTheStorePageOrSaysThereIsNoStore() {
        ActivityDashboard activity = Device.launchDashboard();
        // With checkActivities on, a start that no activity resolves throws instead of being
        // recorded, so Review shows its toast while no market app is installed.
        shadowOf(Device.app()).checkActivities(true);
        Device.tapDrawer(activity, R.string.nav_option_review);
        assertEquals(activity.getString(R.string.toast_invalid_market_app), ShadowToast.getTextOfLatestToast());

        // A VIEW filter for the market scheme lets the store link resolve; CATEGORY_DEFAULT is
        // needed because implicit activity starts match only filters that carry it.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Main");
        Device.packages().addActivityIfNotPresent(store);
        Device.packages().addIntentFilterForActivity(store, market);
        Device.tapDrawer(activity, R.string.nav_option_review);
        assertEquals("market://details?id=" + SELF, nextStarted().getDataString());
    }

    @Test
    public void shareFromDrawerAndToolbarSendsTheStoreLink() {
        ActivityDashboard activity = Device.launchDashboard();
        Device.tapDrawer(activity, R.string.nav_option_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the text sent is the web store
        // address rather than the market scheme.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + SELF, send.getStringExtra(Intent.EXTRA_TEXT));

        MenuItem share = ((Toolbar) activity.findViewById(R.id.themer_toolbar)).getMenu().findItem(R.id.menu_share);
        assertTrue(share.getIcon() instanceof BitmapDrawable);
        // Calling onOptionsItemSelected directly stands in for a tap on the toolbar item.
        activity.onOptionsItemSelected(share);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void storeOpensTheDevelopersSearch() {
        ActivityDashboard activity = Device.launchDashboard();
        Device.tapDrawer(activity, R.string.nav_option_store);
        assertEquals("market://search?q=pub:Example Developer", nextStarted().getDataString());
    }

    @Test
    public void aboutAndBrowseOpenBeforeTheBackgroundListsAreLoaded() {
        ActivityDashboard activity = Device.launchDashboard();
        // as when the loader's second thread has not filled them yet
        AppCache.aboutOptions = null;
        AppCache.iconMatcherApps = null;
        // About and Browse must still build their lists while the caches are null, with the same
        // counts a full load gives: three options and two pages.
        Device.tapDrawer(activity, R.string.nav_option_about);
        assertEquals(3, ((ListView) activity.findViewById(R.id.about_options_list)).getAdapter().getCount());
        Device.tapDrawer(activity, R.string.nav_option_browse);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.icon_pager)).getAdapter().getCount());
    }

    @Test
    public void aboutOpensContactPrivacyTranslateAndThePromo() throws Exception {
        ActivityDashboard activity = Device.launchDashboard();
        Device.tapDrawer(activity, R.string.nav_option_about);
        assertTrue(current(activity) instanceof AboutFragment);
        ListView options = (ListView) activity.findViewById(R.id.about_options_list);
        assertEquals(3, options.getAdapter().getCount());

        // Rows 0 and 1 open pages on the back stack, tagged Contact Us and Privacy Policy, while
        // row 2 leaves the app for the translation site.
        shadowOf(options).performItemClick(0);
        // Transactions are committed asynchronously, so the test idles until
        // executePendingTransactions finds nothing left to run.
        Device.idleUntil(() -> !activity.getSupportFragmentManager().executePendingTransactions());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Contact Us"));
        assertEquals("Contact", activity.getTitle().toString());
        // Back pops the Contact page and shows About again.
        activity.onBackPressed();
        Device.idleUntil(() -> !activity.getSupportFragmentManager().executePendingTransactions());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("About").isVisible());

        // The list is looked up again, since About's view can be rebuilt when it comes back from
        // the back stack, leaving the old ListView detached.
        options = (ListView) activity.findViewById(R.id.about_options_list);
        shadowOf(options).performItemClick(1);
        Device.idleUntil(() -> !activity.getSupportFragmentManager().executePendingTransactions());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Privacy Policy"));
        activity.onBackPressed();
        Device.idleUntil(() -> !activity.getSupportFragmentManager().executePendingTransactions());

        options = (ListView) activity.findViewById(R.id.about_options_list);
        shadowOf(options).performItemClick(2);
        assertEquals("https://translations.example/project", nextStarted().getDataString());

        // The footer promo opens the same developer search as the Store option.
        activity.findViewById(R.id.about_footer_promo).performClick();
        assertEquals("market://search?q=pub:Example Developer", nextStarted().getDataString());
    }

    @Test
    public void contactRevealsItselfAndMailsTheDeveloper() {
        ActivityDashboard activity = Device.launchDashboard();
        Device.tapDrawer(activity, R.string.nav_option_about);
        shadowOf((ListView) activity.findViewById(R.id.about_options_list)).performItemClick(0);
        // The banner is revealed only after the page is shown, so the test waits until it exists
        // and is visible.
        Device.idleUntil(() -> activity.findViewById(R.id.contact_banner) != null
                && activity.findViewById(R.id.contact_banner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_banner).getVisibility());

        activity.findViewById(R.id.contact_fab).performClick();
        // The mail intent arrives wrapped in a chooser; in its mailto URI the address and subject
        // are percent-encoded.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:developer%40example.com?subject=Icon%20Pack", mail.getDataString());

        // Once unresolved starts throw, the same button falls back to the no-email-app toast.
        shadowOf(Device.app()).checkActivities(true);
        activity.findViewById(R.id.contact_fab).performClick();
        assertEquals(activity.getString(R.string.toast_invalid_email_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsHomeThenLeavesAndTheDrawerFollowsTheBackStack() throws Exception {
        ActivityDashboard activity = Device.launchDashboard();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Fragment home = current(activity);
        // Choosing Home while Home is shown keeps the same fragment instance instead of replacing
        // it.
        Device.tapDrawer(activity, R.string.nav_option_home);
        assertSame(home, current(activity));

        // computeScroll stands for the frames a screen draws while the drawer slides
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Device.idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Device.idleUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.START);
        });
        // The close is checked with isDrawerVisible, which stays true until the drawer is fully
        // off screen, so the wait covers the whole slide.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        Device.tapDrawer(activity, R.string.nav_option_about);
        shadowOf((ListView) activity.findViewById(R.id.about_options_list)).performItemClick(1);
        Device.idleUntil(() -> !activity.getSupportFragmentManager().executePendingTransactions());
        // While a page opened from About sits on the back stack the drawer is locked closed, and
        // the home button pops back to About and unlocks it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Device.idleUntil(() -> !activity.getSupportFragmentManager().executePendingTransactions());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));

        // Back from About returns to Home instead of leaving; only back from Home finishes the
        // activity.
        activity.onBackPressed();
        Device.idleUntil(() -> !activity.getSupportFragmentManager().executePendingTransactions());
        assertTrue(current(activity) instanceof HomeFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationGetsTheFragmentBackFromItsKey() throws Exception {
        ActivityController<ActivityDashboard> controller = Device.launch();
        Device.tapDrawer(controller.get(), R.string.nav_option_store);
        Device.tapDrawer(controller.get(), R.string.nav_option_browse);

        // Pausing the executor holds the recreated instance's background load until runAll, so the
        // restored page is checked both before and after the load ends.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            controller.recreate();
            Fragment restored = current(controller.get());
            assertTrue(restored instanceof IconPagerFragment);
            // The restored page is the fragment the manager rebuilt under the Browse tag, not a
            // new one.
            assertSame(restored, controller.get().getSupportFragmentManager().findFragmentByTag("Browse"));

            // the new instance's load puts no Home over the restored page, and Home is still a tap away
            background.runAll();
            Device.idleUntil(() -> !controller.get().getSupportFragmentManager().executePendingTransactions());
            assertSame(restored, current(controller.get()));
            assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("Home"));
            Device.tapDrawer(controller.get(), R.string.nav_option_home);
            assertTrue(current(controller.get()) instanceof HomeFragment);
        } finally {
            // reset returns AsyncTask to its usual executor, so later tests do not run with a
            // paused one.
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void aLoadThatEndsAfterItsActivityIsLeftOrGoneStillShowsHome() throws Exception {
        // Both activities queue their loads on the paused executor, so neither load finishes
        // during setup.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            ActivityController<ActivityDashboard> left = Robolectric.buildActivity(ActivityDashboard.class).setup();
            // left is stopped with its state saved, as when the app is left; rotated is recreated,
            // so its first instance is gone before the loads end.
            left.pause().stop().saveInstanceState(new Bundle());
            ActivityController<ActivityDashboard> rotated = Robolectric.buildActivity(ActivityDashboard.class).setup();
            rotated.recreate();
            // runAll finishes both loads at once, after one activity has stopped and the other has
            // been replaced.
            background.runAll();
            Device.idleUntil(() -> rotated.get().getSupportFragmentManager().findFragmentByTag("Home") != null);
            assertTrue(current(rotated.get()) instanceof HomeFragment);
            // Coming back to left must show a resumed Home, so a load that ended while it was
            // stopped still took effect.
            left.restart().resume();
            assertTrue(current(left.get()) instanceof HomeFragment);
            assertTrue(left.get().getSupportFragmentManager().findFragmentByTag("Home").isResumed());
        } finally {
            ShadowPausedAsyncTask.reset();
        }
    }
}

/*
 * Drives the icon picker activity under Robolectric with the pick-icon intent. It waits until the
 * icon grid exists, clicks the first grid item and checks what the activity set as its result. The
 * pick helper has to run before the tap helper, because the grid is looked up only after the wait
 * finds it. Each test starts with Device.newProcess and ends with Device.closeWindows. The last
 * test pauses the AsyncTask executor so that loading can be made to finish after an activity has
 * already been recreated.
 */
package net.dorronor.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;

import net.dorronor.mnml.white.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class IconPickerTest {
    /**
     * Action string of the pick intent; the resource test appends "_RESOURCE" to it to build the
     * extra key.
     */
    private static final String PICK = "org.adw.launcher.icons.ACTION_PICK_ICON";

    @Before
    public void setUp() throws Exception {
        Device.newProcess();
    }

    @After
    public void tearDown() {
        Device.closeWindows();
    }

    /**
     * Builds and sets up the activity, then polls until a view with id icon_page is found. The
     * grid may not be there when setup returns, and looking it up earlier would give null.
     */
    private static ActivityController<ActivityIconPicker> pick(Intent intent) {
        ActivityController<ActivityIconPicker> controller = Robolectric.buildActivity(ActivityIconPicker.class, intent).setup();
        Device.idleUntil(() -> controller.get().findViewById(R.id.icon_page) != null);
        return controller;
    }

    /**
     * Clicks grid position 0 through the shadow and returns the activity's shadow, which exposes
     * the result code and intent set by the click handler.
     */
    private static ShadowActivity tapFirstIcon(ActivityIconPicker activity) {
        GridView grid = (GridView) activity.findViewById(R.id.icon_page);
        shadowOf(grid).performItemClick(0);
        return shadowOf(activity);
    }

    @Test
    public void aTapReturnsTheIconAsABitmap() {
        ActivityIconPicker activity = pick(new Intent(PICK)).get();
        ShadowActivity result = tapFirstIcon(activity);

        // With no extra, the result carries a Bitmap under "icon", and the first icon is expected
        // to be 96 pixels wide.
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        Bitmap icon = result.getResultIntent().getParcelableExtra("icon");
        assertEquals(96, icon.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheResourceExtraATapReturnsTheIconResource() {
        // The boolean extra PICK + "_RESOURCE" switches the result from a bitmap to an
        // Intent.ShortcutIconResource.
        ActivityIconPicker activity = pick(new Intent(PICK).putExtra(PICK + "_RESOURCE", true)).get();
        ShadowActivity result = tapFirstIcon(activity);

        assertEquals(Activity.RESULT_OK, result.getResultCode());
        Intent.ShortcutIconResource icon = result.getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("net.dorronor.mnml.white", icon.packageName);
        assertEquals("net.dorronor.mnml.white:drawable/icon_phone", icon.resourceName);
        // The first icon is in the "Apps" group, and the IconDrawable extra repeats the full
        // resource name.
        assertEquals("Apps", result.getResultIntent().getStringExtra("IconCategory"));
        assertEquals(icon.resourceName, result.getResultIntent().getStringExtra("IconDrawable"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSavedStateKeepsThePagerUnderItsKey() {
        ActivityController<ActivityIconPicker> controller = pick(new Intent(PICK));
        // The pager fragment is found by the tag "IconMatcher", but saved state stores it under
        // the key "Fragment". The assertSame checks that the same instance comes back from that
        // key.
        Fragment pager = controller.get().getSupportFragmentManager().findFragmentByTag("IconMatcher");
        assertNotNull(pager);

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertSame(pager, controller.get().getSupportFragmentManager().getFragment(state, "Fragment"));
    }

    @Test
    public void recreationBeforeAndAfterTheLoadLeavesOnePager() {
        // The paused executor holds every background load until runAll, so the test decides when
        // loads finish relative to recreation.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            // The first activity is paused, stopped and saved while its load is still queued, so
            // that load is pending when the second instance starts.
            ActivityController<ActivityIconPicker> left = Robolectric.buildActivity(ActivityIconPicker.class, new Intent(PICK)).setup();
            left.pause().stop().saveInstanceState(new Bundle());
            ActivityController<ActivityIconPicker> controller = Robolectric.buildActivity(ActivityIconPicker.class, new Intent(PICK)).setup();
            // the first instance's parse ends after it is gone
            controller.recreate();
            // Running everything queued finishes all pending loads at once, including the one
            // belonging to the instance that recreate replaced.
            background.runAll();
            Device.idleUntil(() -> controller.get().findViewById(R.id.icon_page) != null);
            // Exactly one child in fragment_container shows that a late-finishing load did not add
            // a second pager.
            assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fragment_container)).getChildCount());
            // The stopped first activity must still show its grid after restart, because its load
            // completed while it was stopped.
            left.restart().resume();
            assertNotNull(left.get().findViewById(R.id.icon_page));

            // Recreating once more after all loads are done checks the restore path, which must
            // also leave a single child.
            controller.recreate();
            Device.idleUntil(() -> controller.get().findViewById(R.id.icon_page) != null);
            assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fragment_container)).getChildCount());
        } finally {
            // Resets the executor override so later tests do not inherit paused background tasks.
            ShadowPausedAsyncTask.reset();
        }
    }
}

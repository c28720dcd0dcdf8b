package net.dorronor.icons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.dorronor.icons.Models.IconItem;
import net.dorronor.icons.datastore.IconDataStore;
import net.dorronor.icons.datastore.remote.RequestApi;
import net.dorronor.mnml.white.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Test helpers: the device as a phone has it (installed apps, a home launcher), the main looper,
 * and the process-wide state that Robolectric keeps from one test to the next.
 */
public final class Device {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShadowPackageManager packages() {
        return shadowOf(app().getPackageManager());
    }

    /** Installs a package with one activity that answers ACTION_MAIN in the given categories. */
    public static void install(String packageName, String activity, String... categories) {
        ComponentName component = new ComponentName(packageName, activity);
        packages().addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        for (String category : categories) {
            filter.addCategory(category);
        }
        packages().addIntentFilterForActivity(component, filter);
    }

    public static void installHome(String packageName) {
        install(packageName, packageName + ".Home", Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
    }

    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the dashboard as a launcher does and waits until Home and all lists are loaded. */
    static ActivityController<ActivityDashboard> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), ActivityDashboard.class.getName());
        ActivityController<ActivityDashboard> controller = Robolectric.buildActivity(ActivityDashboard.class, launch).setup();
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("Home") != null
                && AppCache.aboutOptions != null && AppCache.iconMatcherApps != null);
        return controller;
    }

    static ActivityDashboard launchDashboard() {
        return launch().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the drawer option with the given label, as a person does. */
    static void tapDrawer(ActivityDashboard activity, int labelRes) {
        ListView drawer = (ListView) activity.findViewById(R.id.themer_drawer_left);
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            if (((IconItem) drawer.getItemAtPosition(i)).getLabelRes() == labelRes) {
                shadowOf(drawer).performItemClick(i);
                idleUntil(() -> !activity.getSupportFragmentManager().executePendingTransactions());
                return;
            }
        }
        throw new AssertionError("no drawer option " + labelRes);
    }

    /**
     * Closes the test's windows, as the end of its process would. Robolectric keeps them past the
     * test, and an icon decoded late would lay out their pages on the next test's lists.
     */
    static void closeWindows() {
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the cached lists and singletons, as a new process would. */
    static void newProcess() throws ReflectiveOperationException {
        AppCache.navOptions = null;
        AppCache.aboutOptions = null;
        AppCache.launchers = null;
        AppCache.iconMatcherApps = null;
        AppCache.iconComponents = null;
        AppCache.iconRequests = null;
        for (Class<?> singleton : new Class<?>[] {IconDataStore.class, RequestApi.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}

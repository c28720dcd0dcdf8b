/*
 * Checks what IntentHelper.applyToLauncher starts or broadcasts for the launchers LauncherParser
 * reads from the app's resources. Each case installs a launcher package on Robolectric's package
 * manager, applies from a plain activity, and inspects the next intent that activity started.
 * Launchers are looked up by display title, so a changed title gives a null and the case fails.
 * The last case leaves the launcher uninstalled and expects only the invalid-intent toast.
 */
package net.dorronor.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorronor.icons.Models.Launcher;
import net.dorronor.icons.parsers.LauncherParser;
import net.dorronor.icons.util.IntentHelper;
import net.dorronor.mnml.white.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyToLauncherTest {
    /**
     * The app's own package name, which each apply intent must carry as the icon pack to use.
     */
    private static final String SELF = "net.dorronor.mnml.white";

    private static Map<String, Launcher> launchers() {
        // Titles are the keys; two launchers with the same title would leave only the later one in
        // the map.
        Map<String, Launcher> byName = new HashMap<>();
        for (Launcher launcher : LauncherParser.parseLaunchers(Device.app())) {
            byName.put(launcher.getTitle(), launcher);
        }
        return byName;
    }

    /**
     * JUnit makes a new test instance per method, so each test gets a fresh activity and its own
     * queue of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Installs the given package and applies from an activity, as Home does; returns what started. */
    private Intent apply(Launcher launcher, String installed) {
        // The installed package can differ from the launcher's own name, such as a prime or trial
        // build; its activity answers ACTION_MAIN in CATEGORY_LAUNCHER.
        Device.install(installed, installed + ".Launcher", Intent.CATEGORY_LAUNCHER);
        IntentHelper.applyToLauncher(activity, launcher);
        // getNextStartedActivity removes and returns the oldest recorded start, or null when none
        // was made, so each call reads only the intent its own apply produced.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachLauncherGetsItsOwnIntent() {
        Map<String, Launcher> launchers = launchers();
        // Each row holds the title, the expected action, and the extra key that must carry SELF;
        // these launchers are installed under the package the parser gives them.
        String[][] plain = {
                {"ADW Launcher", "org.adw.launcher.SET_THEME", "org.adw.launcher.theme.NAME"},
                {"Apex Launcher", "com.anddoes.launcher.SET_THEME", "com.anddoes.launcher.THEME_PACKAGE_NAME"},
                {"Atom Launcher", "com.dlto.atom.launcher.intent.action.ACTION_VIEW_THEME_SETTINGS", "packageName"},
                {"Aviate Launcher", "com.tul.aviate.SET_THEME", "THEME_PACKAGE"},
                {"Lucid Launcher", "com.powerpoint45.action.APPLY_THEME", "icontheme"},
                {"Smart Launcher 2", "ginlemon.smartlauncher.setGSLTHEME", "package"},
        };
        for (String[] expected : plain) {
            Launcher launcher = launchers.get(expected[0]);
            Intent intent = apply(launcher, launcher.getPackageName());
            // The title is the assertion message, so a failure names the launcher.
            assertEquals(expected[0], expected[1], intent.getAction());
            assertEquals(expected[0], SELF, intent.getStringExtra(expected[2]));
        }

        // Action Launcher is recognised by the component's package rather than by an action.
        Intent action = apply(launchers.get("Action Launcher"), "com.actionlauncher.playstore");
        assertEquals("com.actionlauncher.playstore", action.getComponent().getPackageName());
        assertEquals(SELF, action.getStringExtra("apply_icon_pack"));

        Intent kk = apply(launchers.get("KK Launcher"), "com.kk.launcher");
        assertEquals(SELF, kk.getStringExtra("com.kk.launcher.theme.EXTRA_PKG"));
        assertEquals("Icon Pack", kk.getStringExtra("com.kk.launcher.theme.EXTRA_NAME"));

        Intent nova = apply(launchers.get("Nova Launcher"), "com.teslacoilsw.launcher.prime");
        // Only the prime package is installed, yet the intent is addressed to the base package
        // with setPackage.
        assertEquals("com.teslacoilsw.launcher", nova.getPackage());
        assertEquals("GO", nova.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE"));
        assertEquals(SELF, nova.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));

        Intent holo = apply(launchers.get("Holo Launcher HD"), "com.mobint.hololauncherplus");
        // Holo and Total open an explicit activity, compared by its short flattened name, in which
        // the class is written relative to the package.
        assertEquals("com.mobint.hololauncherplus/.SettingsActivity", holo.getComponent().flattenToShortString());

        Intent total = apply(launchers.get("Total Launcher"), "com.ss.launcher2");
        assertEquals("com.ss.launcher2/.PickThemeActivity", total.getComponent().flattenToShortString());
        assertEquals(SELF, total.getStringExtra("com.ss.launcher2.extra.THEME_PACKAGE"));
    }

    @Test
    public void goAndNextLaunchersGetABroadcastAndAreBroughtForward() {
        Map<String, Launcher> launchers = launchers();
        Intent go = apply(launchers.get("GO Launcher Z"), "com.gau.go.launcherex");
        assertEquals("com.gau.go.launcherex", go.getComponent().getPackageName());

        // Next Launcher 3D is installed only as its trial here, which gets the launch intent
        Intent next = apply(launchers.get("Next Launcher 3D"), "com.gtp.nextlauncher.trial");
        assertEquals("com.gtp.nextlauncher.trial", next.getComponent().getPackageName());

        // Broadcasts are recorded on the application and build up for the whole test, so the count
        // of two covers both applies above.
        List<Intent> broadcasts = shadowOf(Device.app()).getBroadcastIntents();
        assertEquals(2, broadcasts.size());
        for (Intent broadcast : broadcasts) {
            assertEquals("com.gau.go.launcherex.MyThemes.mythemeaction", broadcast.getAction());
            assertEquals(1, broadcast.getIntExtra("type", 0));
            assertEquals(SELF, broadcast.getStringExtra("pkgname"));
        }
    }

    @Test
    public void aLauncherThatIsNotInstalledEndsInTheToast() {
        // Nova is not installed in this test's package manager, so applying ends in the toast and
        // starts nothing.
        IntentHelper.applyToLauncher(activity, launchers().get("Nova Launcher"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Device.app().getString(R.string.toast_exception_intent_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.shownToastCount() == 1);
    }
}

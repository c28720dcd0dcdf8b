/*
 * Runs each XML parser against the app's own resources through the Robolectric application and
 * checks counts, order and selected fields. The counts and positions depend on the bundled XML
 * files, so editing those files means updating these numbers. Only the launcher test installs a
 * package before parsing, and the entry matching that package is then expected to read as enabled.
 */
package net.dorronor.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import net.dorronor.icons.Models.IconGroup;
import net.dorronor.icons.Models.IconItem;
import net.dorronor.icons.Models.Launcher;
import net.dorronor.icons.datastore.models.IconComponent;
import net.dorronor.icons.parsers.AppFilterParser;
import net.dorronor.icons.parsers.DrawableParser;
import net.dorronor.icons.parsers.DrawerParser;
import net.dorronor.icons.parsers.LauncherParser;
import net.dorronor.icons.parsers.OptionsParser;
import net.dorronor.mnml.white.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    @Test
    public void launchersKeepEachTagUnderItsSetter() {
        // Only the package named as entry 11's alternate package is installed. That is enough for
        // entry 11 to read as enabled, while entry 0, with nothing installed, stays disabled.
        Device.install("com.teslacoilsw.launcher.prime", ".Launcher", Intent.CATEGORY_LAUNCHER);
        ArrayList<Launcher> launchers = LauncherParser.parseLaunchers(Device.app());
        // Fourteen entries are expected, in file order, so index 11 is positional.
        assertEquals(14, launchers.size());
        Launcher nova = launchers.get(11);
        assertEquals("Nova Launcher", nova.getTitle());
        assertEquals("com.teslacoilsw.launcher", nova.getPackageName());
        assertEquals("com.teslacoilsw.launcher.prime", nova.getAltPackageName());
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", nova.getAction());
        assertEquals("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", nova.getExtraKey());
        assertEquals("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", nova.getPackageExtraKey());
        assertEquals(R.drawable.launcher_card, nova.getCardBackground());
        assertTrue(nova.isEnabled());
        assertFalse(launchers.get(0).isEnabled());
    }

    @Test
    public void drawerAndAboutOptionsUseTheLabelStringAsTheirId() {
        ArrayList<IconItem> drawer = DrawerParser.parseDrawer(Device.app());
        // Each item's id is its label string resource, so the id of the first drawer item equals
        // the home label string.
        assertEquals(7, drawer.size());
        assertEquals(R.string.nav_option_home, drawer.get(0).getId());
        assertEquals(R.string.nav_option_about, (int) drawer.get(6).getLabelRes());
        assertEquals(R.drawable.ic_nav_about, (int) drawer.get(6).getIconRes());

        // The about options use the same item type and the same id rule.
        ArrayList<IconItem> about = OptionsParser.parseOptions(Device.app());
        assertEquals(3, about.size());
        assertEquals(R.string.about_option_translate, about.get(2).getId());
        assertEquals(R.drawable.ic_about_translate, (int) about.get(2).getIconRes());
    }

    @Test
    public void drawablesGroupTheirIconsByCategory() {
        ArrayList<IconGroup> groups = DrawableParser.parseDrawables(Device.app());
        // Two groups are expected, the first named "Apps", and each keeps its icons in XML order.
        assertEquals(2, groups.size());
        assertEquals("Apps", groups.get(0).getName());
        assertEquals(Arrays.asList(R.drawable.icon_phone, R.drawable.icon_messages, R.drawable.icon_camera, R.drawable.icon_browser),
                groups.get(0).getIconIds());
        assertEquals(Arrays.asList(R.drawable.icon_calculator, R.drawable.icon_clock, R.drawable.icon_calendar),
                groups.get(1).getIconIds());
    }

    @Test
    public void appFilterSplitsEachComponent() {
        ArrayList<IconComponent> components = AppFilterParser.parseAppFilter(Device.app());
        // Seven components are expected, and entry 4's component string is split into separate
        // package and activity names.
        assertEquals(7, components.size());
        assertEquals("com.android.calculator2", components.get(4).getPackageName());
        assertEquals("com.android.calculator2.Calculator", components.get(4).getActivityName());
    }
}

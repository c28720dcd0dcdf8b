/*
 * Robolectric tests for LauncherHelper, covering two things: finding the home launcher through
 * either of a launcher's two package names, and tinting a drawable into a bitmap.
 */
package net.dorronor.icons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

import net.dorronor.icons.Device;
import net.dorronor.icons.Models.Launcher;
import net.dorronor.mnml.white.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the getPixel checks in the tint test
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Launcher launcher(String packageName, String altPackageName) {
        Launcher launcher = new Launcher();
        launcher.setPackageName(packageName);
        launcher.setAltPackageName(altPackageName);
        return launcher;
    }

    @Test
    public void theHomeLauncherIsFoundByEitherPackage() {
        ArrayList<Launcher> launchers = new ArrayList<>();
        launchers.add(launcher("org.adw.launcher", "org.adwfreak.launcher"));
        launchers.add(launcher("com.gtp.nextlauncher", "com.gtp.nextlauncher.trial"));
        // Only the second launcher's alternate package is set up, so a match here shows the
        // alternate name is enough.
        Device.installHome("com.gtp.nextlauncher.trial");

        assertSame(launchers.get(1), LauncherHelper.findHomeLauncher(app, launchers));
        assertTrue(LauncherHelper.isLauncherInstalled(app, launchers.get(1)));
        // The primary name of that same launcher must still count as missing.
        assertFalse(LauncherHelper.isPackageInstalled(app, "com.gtp.nextlauncher"));
        assertFalse(LauncherHelper.isLauncherInstalled(app, launchers.get(0)));
        // A list holding just the first launcher has no installed match, so the lookup yields
        // null.
        assertNull(LauncherHelper.findHomeLauncher(app, new ArrayList<>(launchers.subList(0, 1))));
    }

    @Test
    public void tintRecoloursTheShapeAndKeepsItsAlpha() {
        Bitmap tinted = LauncherHelper.tintBitmap(app, R.drawable.ic_nav_review, R.color.brand_accent);
        assertTrue(tinted.isMutable());
        // The pixel at (24, 24) must equal the accent colour exactly, and the corner pixel must
        // stay transparent.
        assertEquals(app.getResources().getColor(R.color.brand_accent), tinted.getPixel(24, 24));
        assertEquals(Color.TRANSPARENT, tinted.getPixel(0, 0));
    }
}

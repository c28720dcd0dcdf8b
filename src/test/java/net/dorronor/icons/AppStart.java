/*
 * Runs the dashboard in a Robolectric screen of 720 by 480 dp with native graphics, prints the
 * texts a person would see first, and renders the decor view into a PNG. Device supplies the home
 * launcher and the launch; the main looper is then advanced by fixed durations so posted work and
 * the drawer's slide finish before anything is read or drawn.
 */
package net.dorronor.icons;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.dorronor.mnml.white.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: launches ActivityDashboard as a launcher does, waits for
 * its data, prints what the screen shows and saves the window, with the drawer open, as target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h480dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        // The home launcher goes in before launch, so Home has a launcher to name on its button.
        Device.installHome("com.android.launcher3");
        ActivityDashboard activity = Device.launchDashboard();
        // launchDashboard already waits for Home and the lists; three more seconds of looper time
        // let any later posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("Title: " + activity.getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.themer_drawer_left);
        // Row 0 of the drawer adapter is a header whose view is itself a TextView, so it is cast
        // directly; option rows from 1 on keep their label in nav_option_label.
        System.out.println("Drawer: " + ((TextView) drawer.getAdapter().getView(0, null, drawer)).getText());
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            System.out.println("  " + ((TextView) row.findViewById(R.id.nav_option_label)).getText());
        }
        System.out.println("Home: " + ((TextView) activity.findViewById(R.id.home_description)).getText());
        System.out.println("FAB: " + ((TextView) activity.findViewById(R.id.home_fab_label)).getText()
                + " - " + ((TextView) activity.findViewById(R.id.home_fab_description)).getText());

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(drawer);
        // One second of looper time lets the drawer finish opening before the window is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png.getPath());
    }
}

/*
 * Holds process-wide static lists shared by activities and fragments; loaders fill them, and
 * readers check them for null before use.
 */
package net.dorronor.icons;

import java.util.ArrayList;

import net.dorronor.icons.Models.IconGroup;
import net.dorronor.icons.Models.IconItem;
import net.dorronor.icons.Models.Launcher;
import net.dorronor.icons.datastore.models.IconComponent;
import net.dorronor.icons.datastore.models.IconRequest;

public class AppCache {
    public static ArrayList<IconItem> navOptions;
    /**
     * Volatile because a background thread in ActivityDashboard writes it while main-thread
     * readers check for null.
     */
    public static volatile ArrayList<IconItem> aboutOptions;
    public static ArrayList<Launcher> launchers;
    public static volatile ArrayList<IconGroup> iconMatcherApps;
    public static ArrayList<IconComponent> iconComponents;
    public static ArrayList<IconRequest> iconRequests;

    public static boolean initialized = true;
}

/*
 * Reads the launchers XML resource into a list of Launcher entries, one per launcher element. A
 * fresh Launcher is started at each opening tag, and each closing child tag copies the last text
 * seen into the matching property. When the launcher tag closes, the entry is marked enabled
 * according to LauncherHelper's installed check and then added. Parse and I/O errors are printed
 * and end the loop early, returning the launchers already collected.
 */
package net.dorronor.icons.parsers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import net.dorronor.icons.Models.Launcher;
import net.dorronor.icons.util.LauncherHelper;
import net.dorronor.mnml.white.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse '/res/xml/launchers.xml'
 *
 */
public class LauncherParser {

    public static ArrayList<Launcher> parseLaunchers(Context context) {
        // Get resources and package name (convenience)
        Resources resources = context.getResources();
        String pkgName = context.getPackageName();
        // Faux constructs
        Launcher tempLauncher = new Launcher();
        ArrayList<Launcher> launchers = new ArrayList<>();
        // Text of the latest TEXT event; each closing child tag reads it, so every field tag must
        // hold its value as direct text.
        String tagValue = "";
        // Parse XML
        XmlResourceParser p = resources.getXml(R.xml.launchers);
        try {
            p.next();
            int eventType = p.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = p.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagName.equalsIgnoreCase("launcher")) {
                            tempLauncher = new Launcher();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equalsIgnoreCase("launcher")) {
                            // Runs only after all child tags have closed, so the installed check
                            // sees the package names already filled in.
                            boolean isInstalled = LauncherHelper.isLauncherInstalled(context, tempLauncher);
                            tempLauncher.setEnabled(isInstalled);
                            launchers.add(tempLauncher);
                        } else if (tagName.equalsIgnoreCase("id")) {
                            // parseInt throws NumberFormatException on non-numeric text such as
                            // "one". That exception is not among those caught below, so it leaves
                            // the method, though the finally block still closes the parser.
                            tempLauncher.setId(Integer.parseInt(tagValue));
                        } else if (tagName.equalsIgnoreCase("name")) {
                            tempLauncher.setTitle(tagValue);
                        } else if (tagName.equalsIgnoreCase("package")) {
                            tempLauncher.setPackageName(tagValue);
                        } else if (tagName.equalsIgnoreCase("package_trial")) {
                            tempLauncher.setAltPackageName(tagValue);
                        } else if (tagName.equalsIgnoreCase("intent_apply_action")) {
                            tempLauncher.setAction(tagValue);
                        } else if (tagName.equalsIgnoreCase("intent_extra_theme_type")) {
                            tempLauncher.setExtraKey(tagValue);
                        } else if (tagName.equalsIgnoreCase("intent_extra_theme_package")) {
                            tempLauncher.setPackageExtraKey(tagValue);
                        } else if (tagName.equalsIgnoreCase("fab_icon")) {
                            // The resource name becomes a drawable id, or 0 when it is missing;
                            // for example "fab_default" resolves only if a drawable with that name
                            // exists in this package.
                            tempLauncher.setFabIcon(resources.getIdentifier(tagValue,
                                    "drawable", pkgName));
                        } else if (tagName.equalsIgnoreCase("card_background")) {
                            tempLauncher.setCardBackground(resources.getIdentifier(tagValue,
                                    "drawable", pkgName));
                        }
                        break;
                    case XmlPullParser.TEXT:
                        tagValue = p.getText();
                        break;
                    default:
                        break;
                }
                eventType = p.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the resource parser whether the loop ends normally or by
            // an exception.
            p.close();
        }
        // Return the parsed launchers
        return launchers;
    }
}

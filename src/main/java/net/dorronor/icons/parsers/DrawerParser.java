/*
 * Builds the navigation drawer's entries from the compiled drawer XML resource by stepping through
 * pull-parser events. Each opening option tag starts a fresh IconItem. The text of its icon and
 * label children is turned into drawable and string resource ids, and the item is appended when
 * the option tag closes. On a parse or I/O error the stack trace is printed and the options
 * completed so far are returned.
 */
package net.dorronor.icons.parsers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import net.dorronor.icons.Models.IconItem;
import net.dorronor.mnml.white.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse '/res/xml/drawer.xml'
 *
 */
public class DrawerParser {

    public static ArrayList<IconItem> parseDrawer(Context context) {
        // Get resources and package name (convenience)
        Resources resources = context.getResources();
        String pkgName = context.getPackageName();
        // Faux constructs
        IconItem tempIconItem = new IconItem();
        ArrayList<IconItem> options = new ArrayList<>();
        // Holds the text of the most recent TEXT event, which the next closing icon or label tag
        // consumes; it is never cleared, so a child with no text reuses the previous value.
        String tagValue = "";
        // Parse XML
        XmlResourceParser parser = resources.getXml(R.xml.drawer);
        try {
            // Steps past START_DOCUMENT so the loop begins at the first real event; getName is
            // dereferenced only for tag events, where it is non-null.
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagName.equalsIgnoreCase("option")) {
                            tempIconItem = new IconItem();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equalsIgnoreCase("option")) {
                            options.add(tempIconItem);
                        } else if (tagName.equalsIgnoreCase("icon")) {
                            // getIdentifier maps the name to an id, so text "ic_about" yields the
                            // drawable id for ic_about, or 0 when no such drawable exists.
                            tempIconItem.setIconRes(resources.getIdentifier(tagValue,
                                    "drawable", pkgName));
                        } else if (tagName.equalsIgnoreCase("label")) {
                            // The label's string id doubles as the item id.
                            tempIconItem.setId(resources.getIdentifier(tagValue,
                                    "string", pkgName));
                            tempIconItem.setLabelRes(resources.getIdentifier(tagValue,
                                    "string", pkgName));
                        }
                        break;
                    case XmlPullParser.TEXT:
                        tagValue = parser.getText();
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        // Return the parsed drawer options
        return options;
    }
}

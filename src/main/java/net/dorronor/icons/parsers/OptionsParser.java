/*
 * Turns the about-screen options XML resource into IconItem entries. Each opening option tag
 * starts a new item. The text inside its icon child becomes a drawable resource id, and the text
 * inside label becomes a string resource id used both as the label and as the item id. The item is
 * stored when the option tag closes. Errors during parsing are printed, and the partial list is
 * returned.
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
 * Parse '/res/xml/about_options.xml'
 *
 */
public class OptionsParser {

    public static ArrayList<IconItem> parseOptions(Context context) {
        // Get resources and package name (convenience)
        Resources resources = context.getResources();
        String pkgName = context.getPackageName();
        // Faux constructs
        IconItem tempIconItem = new IconItem();
        ArrayList<IconItem> options = new ArrayList<>();
        String tagValue = "";
        // Parse XML
        XmlResourceParser parser = resources.getXml(R.xml.about_options);
        try {
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagName.equalsIgnoreCase("option")) {
                            // A new object per option keeps later setters from overwriting items
                            // already in the list.
                            tempIconItem = new IconItem();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equalsIgnoreCase("option")) {
                            options.add(tempIconItem);
                        } else if (tagName.equalsIgnoreCase("icon")) {
                            tempIconItem.setIconRes(resources.getIdentifier(tagValue,
                                    "drawable", pkgName));
                        } else if (tagName.equalsIgnoreCase("label")) {
                            // The lookup gives 0 if the text names no string in this package, so
                            // such items carry id 0 and label 0.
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
        // Return the parsed options
        return options;
    }
}

package net.dorronor.icons.parsers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import net.dorronor.icons.Models.IconGroup;
import net.dorronor.mnml.white.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse '/res/xml/drawable.xml'
 *
 */
public class DrawableParser {

    public static ArrayList<IconGroup> parseDrawables(Context context) {
        // Get resources and package name (convenience)
        Resources resources = context.getResources();
        String pkgName = context.getPackageName();
        // Faux constructs
        IconGroup tempIconGroup = new IconGroup();
        ArrayList<Integer> tempIDs = new ArrayList<>();
        // Receiving constructs
        ArrayList<IconGroup> iconGroups = new ArrayList<>();
        // Parse XML
        XmlResourceParser p = resources.getXml(R.xml.drawable);
        try {
            // Moves off the document start before the loop.
            p.next();
            int eventType = p.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName can be null on non-tag events, but it is only used in the tag cases.
                String tagName = p.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagName.equalsIgnoreCase("category")) {
                            // Get the category title
                            String tmpCategoryTitle = p.getAttributeValue(null, "title");
                            // Create the IconGroup
                            tempIconGroup = new IconGroup();
                            // The title is null when the category has no title attribute.
                            tempIconGroup.setName(tmpCategoryTitle);
                            // Start a new temporary drawable list
                            tempIDs = new ArrayList<>();
                        } else if (tagName.equalsIgnoreCase("item")) {
                            // Get the value of the drawable attribute
                            int resourceId = resources.getIdentifier(p.getAttributeValue(null, "drawable"),
                                    "drawable", pkgName);
                            // Add to the list if the image actually exists
                            if (resourceId != 0) {
                                tempIDs.add(resourceId);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A group is stored only when its category closes. A category left
                        // unclosed by an error is not returned.
                        if (tagName.equalsIgnoreCase("category")) {
                            // Add the list of drawables to the IconGroup
                            tempIconGroup.setIconIds(tempIDs);
                            // Add the iconGroup to the list
                            iconGroups.add(tempIconGroup);
                        }
                        break;
                    default:
                        break;
                }
                eventType = p.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Groups completed before an error are still returned.
            e.printStackTrace();
        } finally {
            p.close();
        }
        // Return the parsed iconGroups
        return iconGroups;
    }
}

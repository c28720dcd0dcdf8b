package net.dorronor.icons.parsers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import net.dorronor.icons.datastore.models.IconComponent;
import net.dorronor.mnml.white.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse '/res/xml/appfilter.xml'
 *
 */
public class AppFilterParser {

    public static ArrayList<IconComponent> parseAppFilter(Context context) {
        // Get resources (convenience)
        Resources resources = context.getResources();
        // Faux constructs
        IconComponent tmpIconComp;
        // Parsed components
        ArrayList<IconComponent> components = new ArrayList<>();
        // Get the parser for the appfilter.xml
        XmlResourceParser parser = resources.getXml(R.xml.appfilter);
        // Parse XML
        try {
            // Start at the top
            int eventType = parser.getEventType();
            // A stupid id to assign the iconComp in the list so it will load properly
            long iteration = 1;
            // Parse the XML while there are more elements left to parse
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Find an applicable start tag
                if (eventType == XmlPullParser.START_TAG) {
                    // Find a [correctly named] item tag set
                    if (parser.getName().equals("item")) {
                        // Create a new IconComponent object
                        try {
                            tmpIconComp = new IconComponent();
                            // The id is taken before the attributes are read, so a bad entry still
                            // uses a number. Ids count 1, 2, 3 per item tag and can have gaps.
                            tmpIconComp.setId(iteration++);
                            // Parse the tag attributes
                            tmpIconComp.setLegacyName(parser.getAttributeValue(null, "type"));
                            tmpIconComp.setLegacyCategory(parser.getAttributeValue(null, "category"));
                            tmpIconComp.setDrawable(parser.getAttributeValue(null, "drawable"));
                            // Get the package and launchable name.
                            // This is compressed into one string and has to be parsed out
                            // Get the string
                            String componentInfo = parser.getAttributeValue(null, "component");
                            // Remove the 'ComponentInfo{' start and ending '}',
                            // then split on the forward slash (/)
                            String[] splitComponenentBase = componentInfo
                                    .substring(14, componentInfo.length() - 1).split("/");
                            // Set the package and launchable name
                            tmpIconComp.setPackageName(splitComponenentBase[0]);
                            tmpIconComp.setActivityName(splitComponenentBase[1]);
                            // Add the IconComponent to the list
                            components.add(tmpIconComp);
                        } catch (Exception e) {
                            // There was an exception when parsing this XML entry
                            e.printStackTrace();
                        }
                    }
                }
                // Move to the next event
                eventType = parser.next();
            }
        } catch (IOException | XmlPullParserException e) {
            // If reading stops on an error, the components parsed so far are still returned.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        // Return the list
        return components;
    }
}

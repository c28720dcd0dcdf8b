/*
 * Checks the parcel and equality behaviour of the data models. Each value is written to a Parcel,
 * read back through its CREATOR and compared either field by field or with equals and hashCode.
 * The tests show which fields survive a round trip and which fields equality is based on. They
 * also show how IconRequest.convert maps a request to an AppInfo and back. The helpers obtain and
 * recycle their own parcels, so no parcel outlives a call.
 */
package net.dorronor.icons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import net.dorronor.icons.Models.Launcher;
import net.dorronor.icons.datastore.models.IconComponent;
import net.dorronor.icons.datastore.models.IconDrawable;
import net.dorronor.icons.datastore.models.IconRequest;
import net.dorronor.icons.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    /**
     * Writes with flags 0 and rewinds the data position to 0 before reading. Without the rewind,
     * the creator would start reading at the end of the written data.
     */
    private static <T extends Parcelable> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Marshals the written parcel to raw bytes, so two objects can be compared byte for byte and
     * not only through equals.
     */
    private static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Sets every field to a fixed value, so requests built here differ only by package and
     * activity name. The id of 4 and the counter of 2 are checked after conversion.
     */
    private static IconRequest request(String packageName, String activityName) {
        IconRequest request = new IconRequest();
        request.setId(4L);
        request.setPackageName(packageName);
        request.setActivityName(activityName);
        request.setApplicationName("Notes");
        request.setCategory("Tools");
        request.setLegacyApplicationName("legacy");
        request.setDrawable("icon_notes");
        request.setStatus("New");
        request.setCounter(2);
        return request;
    }

    @Test
    public void launcherSurvivesAParcelWithItsInvertedFlag() {
        Launcher launcher = new Launcher();
        launcher.setId(3);
        launcher.setTitle("Nova Launcher");
        launcher.setPackageName("com.teslacoilsw.launcher");
        launcher.setAltPackageName("com.teslacoilsw.launcher.prime");
        launcher.setAction("action");
        launcher.setExtraKey("type");
        launcher.setPackageExtraKey("package");
        launcher.setFabIcon(5);
        launcher.setCardBackground(6);
        launcher.setEnabled(true);
        // The enabled flag is round-tripped both as true here and as false below. An encoding that
        // works for only one of the two values would fail.
        Launcher copy = roundTrip(launcher, Launcher.CREATOR);
        assertEquals(true, copy.isEnabled());
        assertEquals("com.teslacoilsw.launcher.prime", copy.getAltPackageName());
        assertEquals("package", copy.getPackageExtraKey());
        assertEquals(6, copy.getCardBackground());
        launcher.setEnabled(false);
        assertEquals(false, roundTrip(launcher, Launcher.CREATOR).isEnabled());
    }

    @Test
    public void componentsAndRequestsAreEqualByPackageAndActivity() {
        IconComponent component = new IconComponent();
        component.setId(1L);
        component.setPackageName("com.example.notes");
        component.setActivityName("com.example.notes.Notes");
        component.setDrawable("icon_notes");
        IconComponent copy = roundTrip(component, IconComponent.CREATOR);
        // After the round trip, equals and hashCode still match. A component with the same package
        // but a different activity name is not equal.
        assertEquals(component, copy);
        assertEquals(component.hashCode(), copy.hashCode());
        IconComponent other = new IconComponent();
        other.setPackageName("com.example.notes");
        other.setActivityName("com.example.notes.Other");
        assertNotEquals(component, other);

        IconRequest request = request("com.example.notes", "com.example.notes.Notes");
        IconRequest parceled = roundTrip(request, IconRequest.CREATOR);
        assertEquals(request, parceled);
        assertEquals("Tools", parceled.getCategory());
        assertEquals("legacy", parceled.getLegacyApplicationName());
        assertEquals("New", parceled.getStatus());
        // The counter was set to 2 but reads back as 0, while category, legacy name and status
        // survive the parcel.
        assertEquals(0, parceled.getCounter());
        // Changing only the package name is enough to break equality.
        assertNotEquals(request, request("com.example.maps", "com.example.notes.Notes"));
    }

    /**
     * Builds the drawable directly from a parcel, with no setters, in the field order the creator
     * reads: a long id followed by four strings, the first two being the application name and the
     * category.
     */
    private static IconDrawable drawable(String applicationName, String category) {
        Parcel parcel = Parcel.obtain();
        parcel.writeLong(1L);
        parcel.writeString(applicationName);
        parcel.writeString(category);
        parcel.writeString("Y");
        parcel.writeString("memo");
        parcel.setDataPosition(0);
        IconDrawable drawable = IconDrawable.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return drawable;
    }

    @Test
    public void drawablesAreEqualByApplicationName() {
        IconDrawable drawable = drawable("Notes", "Tools");
        IconDrawable copy = roundTrip(drawable, IconDrawable.CREATOR);
        assertEquals(drawable, copy);
        // Equal bytes show that writeToParcel emits the same fields, in the same order, that the
        // creator reads.
        assertArrayEquals(bytes(drawable), bytes(copy));
        // A different category still compares equal, but a different application name does not.
        assertEquals(drawable, drawable("Notes", "Office"));
        assertNotEquals(drawable, drawable("Maps", "Tools"));
    }

    @Test
    public void convertCrossesTheNamesAndBackAgain() {
        IconRequest request = request("com.example.notes", "com.example.notes.Notes");
        // convert accepts either type and returns the other, so the cast holds because a request
        // goes in.
        AppInfo info = (AppInfo) IconRequest.convert(request);
        // The request's category becomes the application name and its application name becomes the
        // category, so the two names cross. The legacy name becomes the type, and the counter 2 is
        // carried over.
        assertEquals("Tools", info.getApplicationName());
        assertEquals("Notes", info.getCategory());
        assertEquals("legacy", info.getType());
        assertEquals("icon_notes", info.getDrawableName());
        assertEquals(Integer.valueOf(2), info.getCounter());

        // Converting back crosses the names again and restores the original request, including id
        // 4 and counter 2.
        IconRequest back = (IconRequest) IconRequest.convert(info);
        assertEquals(request, back);
        assertEquals("Tools", back.getCategory());
        assertEquals("Notes", back.getApplicationName());
        assertEquals("legacy", back.getLegacyApplicationName());
        assertEquals(Long.valueOf(4L), back.getId());
        assertEquals(2, back.getCounter());
        // Any argument that is neither type yields null.
        assertNull(IconRequest.convert("neither"));
    }
}

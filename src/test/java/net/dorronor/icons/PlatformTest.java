/*
 * Exercises code that deals with the platform rather than the UI. The database helper is opened,
 * given one row per table and then upgraded, after which every table must be empty but still
 * accept inserts. Each remote API is fetched twice to show one instance per process, and its
 * service path is read through reflection. The last test changes the build type through
 * ShadowBuild and installs a package between calls on b.
 */
package net.dorronor.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.google.android.gms.common.b;
import com.google.api.client.googleapis.services.AbstractGoogleClient;

import java.lang.reflect.Field;

import net.dorronor.icons.datastore.local.IconDatabaseHelper;
import net.dorronor.icons.datastore.remote.ComponentApi;
import net.dorronor.icons.datastore.remote.DrawableApi;
import net.dorronor.icons.datastore.remote.RequestApi;
import net.dorronor.icons.datastore.remote.SurveyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Runs count(*) and reads the single result row; try-with-resources closes the cursor. The
     * table name is concatenated into the SQL, so only fixed names are passed in.
     */
    private static long count(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("select count(*) from " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void theSchemaIsCreatedAndAnUpgradeStartsItAfresh() {
        IconDatabaseHelper helper = new IconDatabaseHelper(Device.app());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Opening a writable database creates icons.db in the app's database directory.
        assertTrue(Device.app().getDatabasePath("icons.db").exists());
        ContentValues request = new ContentValues();
        request.put("package_name", "com.example.notes");
        request.put("activity_name", "com.example.notes.Notes");
        // insertOrThrow throws if a column is missing or a constraint fails, so each insert proves
        // the table has these columns.
        db.insertOrThrow("requests", null, request);
        ContentValues component = new ContentValues();
        component.put("package_name", "com.example.notes");
        component.put("drawable", "icon_phone");
        db.insertOrThrow("components", null, component);
        ContentValues drawable = new ContentValues();
        drawable.put("application_name", "Notes");
        drawable.put("new_ind", "Y");
        db.insertOrThrow("drawables", null, drawable);

        // The upgrade from 1 to 2 is expected to discard all data: afterwards all three tables
        // count zero, and a fresh insert into requests succeeds.
        helper.onUpgrade(db, 1, 2);
        for (String table : new String[] {"components", "requests", "drawables"}) {
            assertEquals(table, 0, count(db, table));
        }
        db.insertOrThrow("requests", null, request);
        assertEquals(1, count(db, "requests"));
    }

    @Test
    public void eachApiBuildsOneClientForTheProcess() throws Exception {
        // Each row holds the instance from getInstance(false), the instance from getInstance(true)
        // and the expected service path. The flag must not produce a second instance.
        Object[][] apis = {
                {ComponentApi.getInstance(false), ComponentApi.getInstance(true), "components/v1/"},
                {DrawableApi.getInstance(false), DrawableApi.getInstance(true), "drawables/v1/"},
                {RequestApi.getInstance(false), RequestApi.getInstance(true), "requests/v1/"},
                {SurveyApi.getInstance(false), SurveyApi.getInstance(true), "surveys/2015.2.4.02/"},
        };
        for (Object[] api : apis) {
            assertSame(api[0], api[1]);
            // The client is kept in a private field named service, so setAccessible is needed to
            // read it and ask AbstractGoogleClient for its service path.
            Field service = api[0].getClass().getDeclaredField("service");
            service.setAccessible(true);
            assertEquals(api[2], ((AbstractGoogleClient) service.get(api[0])).getServicePath());
        }
    }

    @Test
    public void playServicesChecksAnswer() {
        PackageManager pm = Device.app().getPackageManager();
        // The build type is set through ShadowBuild before each group of calls whose expected
        // result changes with it.
        ShadowBuild.setType("user");
        assertTrue(b.a());
        ShadowBuild.setType("eng");
        assertFalse(b.a());

        assertTrue(b.a(Device.app(), Process.myUid(), "net.dorronor.mnml.white"));
        assertFalse(b.a(Device.app(), Process.myUid(), "com.google.android.gms"));
        assertFalse(b.a(Device.app(), Process.myUid()));

        // Installs a package named com.google.android.gms whose signature is three bytes, so that
        // the later calls find that package present.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        Device.packages().installPackage(gms);
        // no certificate is trusted, so even an installed package fails the signature checks
        assertFalse(b.a(pm));
        assertFalse(b.a(pm, "com.google.android.gms"));
        assertTrue(b.b(pm));
        ShadowBuild.setType("user");
        assertFalse(b.b(pm));
    }
}

/*
 * Runs the icon request flow end to end from the dashboard drawer against a local RequestsBackend.
 * The backend's address reaches the app through a system property. Setup installs a home app, two
 * apps covered by appfilter.xml and two apps that are not. Each test reads the numbers in the
 * status dialog and the records the backend stored. The request helper taps the drawer entry,
 * confirms when the confirm button is visible, and waits until a result dialog replaces the
 * progress dialog or a toast appears.
 */
package net.dorronor.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.dorronor.icons.backend.RequestsBackend;
import net.dorronor.icons.datastore.models.IconRequest;
import net.dorronor.mnml.white.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestIconsTest {
    /**
     * Local HTTP server that receives the uploads; the tests inspect its records map.
     */
    private RequestsBackend backend;

    @Before
    public void setUp() throws Exception {
        Device.newProcess();
        Device.installHome("com.android.launcher3");
        // Port 0 is passed, and the actual port is read back with port() to build the API root.
        backend = RequestsBackend.start(0);
        // Set before any dashboard is launched, since the app takes its API root from this
        // property.
        System.setProperty("icons.backend.root", "http://127.0.0.1:" + backend.port() + "/_ah/api/");
        // calculator and clock are in appfilter.xml; notes and maps are not
        Device.install("com.android.calculator2", "com.android.calculator2.Calculator", Intent.CATEGORY_LAUNCHER);
        Device.install("com.android.deskclock", "com.android.deskclock.DeskClock", Intent.CATEGORY_LAUNCHER);
        Device.install("com.example.notes", ".Notes", Intent.CATEGORY_LAUNCHER);
        Device.install("com.example.maps", "com.example.maps.Maps", Intent.CATEGORY_LAUNCHER);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clearing the property keeps the local URL from reaching other test classes.
        System.clearProperty("icons.backend.root");
    }

    /**
     * Read through the shadow, the dialog's view holds the status fields or, for a refusal, the
     * message text.
     */
    private static View content(AlertDialog dialog) {
        return shadowOf(dialog).getView();
    }

    /** Opens Request from the drawer and, when it is offered, confirms; returns the last dialog. */
    private static AlertDialog request(ActivityDashboard activity) {
        Device.tapDrawer(activity, R.string.nav_option_request);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is hidden when no request is offered, and then the click and the
        // wait are skipped.
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The wait ends when a new dialog other than a ProgressDialog is showing, or when a
            // toast appears for a failed upload.
            Device.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                    || ShadowToast.getLatestToast() != null);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void missingAppsAreUploadedOnceThenTheHourRefuses() {
        ActivityDashboard activity = Device.launchDashboard();
        View status = content(request(activity));

        // notes, maps and this app itself have no icon in appfilter.xml
        assertEquals("3", Device.text(status, R.id.request_status_total));
        // All three apps are new, so uploaded equals total and the known row stays hidden.
        assertEquals("3", Device.text(status, R.id.request_status_uploaded));
        assertEquals(View.GONE, status.findViewById(R.id.request_status_known_container).getVisibility());
        assertEquals("3 apps have no icon; they were requested.", Device.text(status, R.id.request_status_message));
        // The backend keeps one record per app, stored as JSON that carries the activity name and
        // the status "New".
        assertEquals(3, backend.records.size());
        String stored = String.join("\n", backend.records.values());
        assertTrue(stored, stored.contains("\"activityName\":\"com.example.notes.Notes\""));
        assertTrue(stored, stored.contains("\"status\":\"New\""));

        // A second request right after the first shows the refusal text instead of a status view,
        // and no further records are stored.
        View refused = content(request(activity));
        assertEquals(activity.getString(R.string.icon_requester_dialog_refused), ((TextView) refused).getText().toString());
        assertEquals(3, backend.records.size());
    }

    @Test
    public void aRepeatedAppCountsAsKnownAndIsSentOnce() {
        ActivityDashboard activity = Device.launchDashboard();
        // The cached request list is replaced before the tap, with com.example.notes entered
        // twice. By the assertions below, the duplicate counts as known and is not uploaded a
        // second time.
        AppCache.iconRequests = new ArrayList<>();
        for (String app : new String[] {"com.example.notes", "com.example.notes", "com.android.deskclock"}) {
            IconRequest request = new IconRequest();
            request.setPackageName(app);
            request.setActivityName(app.equals("com.android.deskclock") ? "com.android.deskclock.DeskClock" : "com.example.notes.Notes");
            AppCache.iconRequests.add(request);
        }
        View status = content(request(activity));

        assertEquals("2", Device.text(status, R.id.request_status_total));
        assertEquals("1", Device.text(status, R.id.request_status_known));
        assertEquals("1", Device.text(status, R.id.request_status_uploaded));
        assertEquals(1, backend.records.size());
    }

    @Test
    public void withTheBackendDownTheConnectionToastShows() {
        // With the backend stopped before launch, the upload fails and the helper's wait ends on
        // the toast rather than on a dialog.
        backend.stop();
        ActivityDashboard activity = Device.launchDashboard();
        request(activity);
        assertEquals("Unable to process request.\nPlease check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
    }
}

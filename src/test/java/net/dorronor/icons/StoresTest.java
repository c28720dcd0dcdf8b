/*
 * Checks the two persistence helpers. PrefsStore saves and loads values by a declared type, and
 * IconDataStore decides whether it is stale from a LastSyncTime value kept in those same
 * preferences. Each test starts with Device.newProcess. The stale test calls it again partway
 * through, so getInstance has to read the sync time back from preferences.
 */
package net.dorronor.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import net.dorronor.icons.datastore.IconDataStore;
import net.dorronor.icons.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    @Before
    public void setUp() throws Exception {
        Device.newProcess();
    }

    @Test
    public void prefsKeepEachTypeAndRefuseOthers() {
        // The class argument picks the stored type, and String, Integer, Long and Boolean are all
        // accepted.
        PrefsStore.savePreference(Device.app(), "s", "text", String.class);
        PrefsStore.savePreference(Device.app(), "i", 7, Integer.class);
        PrefsStore.savePreference(Device.app(), "l", 8L, Long.class);
        PrefsStore.savePreference(Device.app(), "b", true, Boolean.class);
        assertEquals("text", PrefsStore.loadPreference(Device.app(), "s", "", String.class));
        assertEquals(Integer.valueOf(7), PrefsStore.loadPreference(Device.app(), "i", 0, Integer.class));
        assertEquals(Long.valueOf(8L), PrefsStore.loadPreference(Device.app(), "l", 0L, Long.class));
        assertEquals(Boolean.TRUE, PrefsStore.loadPreference(Device.app(), "b", false, Boolean.class));
        // A missing key returns the default that was passed in, here 5.
        assertEquals(Long.valueOf(5L), PrefsStore.loadPreference(Device.app(), "missing", 5L, Long.class));

        // Double is not a supported type, so both save and load must throw
        // IllegalArgumentException. fail() is reached only if no exception is thrown.
        try {
            PrefsStore.savePreference(Device.app(), "d", 1.5, Double.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            PrefsStore.loadPreference(Device.app(), "d", 1.5, Double.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void theStoreIsStaleUntilASyncAndAgainAnHourAfterOne() throws Exception {
        assertTrue(IconDataStore.getInstance(Device.app()).isStale());
        // Saving even an empty list counts as a sync and records LastSyncTime.
        IconDataStore.getInstance(Device.app()).saveRequests(new ArrayList<>());
        assertFalse(IconDataStore.getInstance(Device.app()).isStale());
        long saved = PrefsStore.loadPreference(Device.app(), "LastSyncTime", 0L, Long.class);
        // The stored value must lie within a minute of now, which shows it is a current
        // millisecond timestamp.
        assertTrue(System.currentTimeMillis() - saved < 60 * 1000);

        // a new process reads the last sync from the preferences
        Device.newProcess();
        assertFalse(IconDataStore.getInstance(Device.app()).isStale());
        Device.newProcess();
        // A sync time 61 minutes old is just past an hour, so the store must report stale again.
        PrefsStore.savePreference(Device.app(), "LastSyncTime", System.currentTimeMillis() - 61 * 60 * 1000, Long.class);
        assertTrue(IconDataStore.getInstance(Device.app()).isStale());
    }
}

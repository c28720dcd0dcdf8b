/*
 * Single shared access point that holds the remote API clients and local DAOs and tracks when
 * requests were last sent. saveRequests forwards a batch to RequestApi, then refreshes the sync
 * time, which is persisted under the LastSyncTime preference. isStale loads that time lazily and
 * reports whether an hour or more has passed. A null in lastSyncTime or stale means the value has
 * not been loaded or computed yet.
 */
package net.dorronor.icons.datastore;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import net.dorronor.icons.datastore.local.ComponentDao;
import net.dorronor.icons.datastore.local.DrawableDao;
import net.dorronor.icons.datastore.local.RequestDao;
import net.dorronor.icons.datastore.models.IconRequest;
import net.dorronor.icons.datastore.remote.ComponentApi;
import net.dorronor.icons.datastore.remote.DrawableApi;
import net.dorronor.icons.datastore.remote.RequestApi;
import net.dorronor.icons.datastore.remote.SurveyApi;
import net.dorronor.icons.util.PrefsStore;

public class IconDataStore {

	private static volatile IconDataStore instance = null;

	private Context context;
	private ComponentApi componentApi;
	private ComponentDao componentDao;
	private RequestApi requestApi;
	private RequestDao requestDao;
	private DrawableApi drawableApi;
	private DrawableDao drawableDao;
	private SurveyApi surveyApi;
	private Long lastSyncTime;
	private Boolean stale;

	private IconDataStore() {}

	/**
	 * Only the first call builds the instance; later calls return it and ignore their context
	 * argument.
	 */
	public static IconDataStore getInstance(Context context) {
		if (instance == null) {
			instance = new IconDataStore();
			instance.context = context;
			instance.componentApi = ComponentApi.getInstance(false);
			instance.requestApi = RequestApi.getInstance(false);
			instance.drawableApi = DrawableApi.getInstance(false);
			instance.surveyApi = SurveyApi.getInstance(false);
			instance.componentDao = new ComponentDao(context);
			instance.requestDao = new RequestDao(context);
			instance.drawableDao = new DrawableDao(context);
		}

		return instance;
	}

	private void updateLastSyncTime() {
		long time = System.currentTimeMillis();

		// The sync time is recorded only when an hour or more has passed since the last recorded
		// one (or since the default that isStale loads, exactly an hour back). Inside that hour,
		// neither the stored time nor stale changes.
		if (lastSyncTime == null || ((time - lastSyncTime) / 1000 >= 3600)) {
			stale = false;
			lastSyncTime = time;
			PrefsStore.savePreference(context, "LastSyncTime", lastSyncTime, Long.class);
		}
	}

	/**
	 * A thrown IOException skips updateLastSyncTime, so the recorded sync time stays as it was.
	 */
	public final void saveRequests(ArrayList<IconRequest> requests) throws IOException {
		requestApi.saveRequests(requests);
		updateLastSyncTime();
	}

	public final boolean isStale() {
		long time = System.currentTimeMillis();

		// Recomputes on the first call, or once more than 3600 whole seconds have passed since
		// lastSyncTime; otherwise the cached value is returned.
		if (stale == null || (lastSyncTime != null && (time - lastSyncTime) / 1000 > 3600)) {
			if (lastSyncTime == null) {
				// The default, an hour before now, makes a first check with no saved time report
				// stale, because 3600 >= 3600.
				lastSyncTime = PrefsStore.loadPreference(context, "LastSyncTime", time - 60 * 60 * 1000, Long.class);
			}

			// Example: a saved time 90 minutes old gives 5400 s, so stale is true; one 20 minutes
			// old gives 1200 s and false.
			stale = ((time - lastSyncTime) / 1000) >= 60 * 60;
		}

		return stale;
	}
}

/*
 * Lazily builds one shared client for the requests endpoint and sends icon requests through it.
 * saveRequests converts each IconRequest to AppInfo with IconRequest.convert. It then inserts that
 * AppInfo and sends an update built from what the insert returned.
 */
package net.dorronor.icons.datastore.remote;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

import java.io.IOException;
import java.util.ArrayList;

import net.dorronor.icons.datastore.models.IconRequest;
import net.dorronor.icons.endpoints.requests.RequestsClient;
import net.dorronor.icons.model.AppInfo;

public class RequestApi {

	private static final String TAG = RequestApi.class.getSimpleName();
	private static volatile RequestApi instance = null;
	private RequestsClient service;

	private RequestApi() {
	}

	/**
	 * The first call fixes localMode; in local mode the root URL is a fixed local-network address
	 * and gzip is disabled per request.
	 */
	public static synchronized RequestApi getInstance(boolean localMode) {
		if (instance == null) {
			instance = new RequestApi();
			RequestsClient.Builder builder = new RequestsClient.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null);

			builder.setApplicationName("requests");

			if (localMode) {
				builder.setRootUrl("http://192.168.1.2:8080/_ah/api/");
				builder.setRequestInitializer(new GoogleClientRequestInitializer() {
					@Override
					public void initialize(AbstractGoogleClientRequest<?> request) {
						request.setDisableGZipContent(true);
					}
				});
			}

			instance.service = builder.build();
		}

		return instance;
	}

	/**
	 * Sends one request at a time and blocks on the network; an empty list makes no calls. An
	 * IOException stops the loop, leaving earlier requests already sent and later ones unsent.
	 */
	public synchronized void saveRequests(ArrayList<IconRequest> requests) throws IOException {
		for (IconRequest request : requests) {
			AppInfo appInfo = (AppInfo) IconRequest.convert(request);
			appInfo = this.service.insert(appInfo).execute();
			appInfo = this.service.update(appInfo).execute();
		}
	}
}

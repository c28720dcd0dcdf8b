/*
 * Lazily builds one shared client for the components endpoint with the Android HTTP transport and
 * JSON factory. getInstance is synchronized, so concurrent first calls still produce a single
 * client.
 */
package net.dorronor.icons.datastore.remote;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

import net.dorronor.icons.endpoints.components.ComponentsClient;

public class ComponentApi {
	private static volatile ComponentApi instance = null;
	private ComponentsClient service;

	private ComponentApi() {
	}

	public static synchronized ComponentApi getInstance(boolean localMode) {
		if (instance == null) {
			instance = new ComponentApi();
			ComponentsClient.Builder builder = new ComponentsClient.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null);

			builder.setApplicationName("components");

			// Local mode sets a fixed local-network root URL and disables gzip on every request;
			// without it the builder's default root is kept. Only the flag passed on the creating
			// call counts.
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
}

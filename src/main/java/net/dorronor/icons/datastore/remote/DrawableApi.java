/*
 * Holds a single lazily built client for the drawables endpoint, created on the first synchronized
 * call to getInstance with the Android HTTP transport and JSON factory.
 */
package net.dorronor.icons.datastore.remote;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

import net.dorronor.icons.endpoints.drawables.DrawablesClient;

public class DrawableApi {

	private static final String TAG = DrawableApi.class.getSimpleName();
	private static volatile DrawableApi instance = null;
	private DrawablesClient service;

	private DrawableApi() {
	}

	public static synchronized DrawableApi getInstance(boolean localMode) {
		if (instance == null) {
			instance = new DrawableApi();
			DrawablesClient.Builder builder = new DrawablesClient.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null);

			builder.setApplicationName("drawables");

			// Local mode swaps in a fixed local-network root URL and turns off gzip for each
			// request through an initializer; it applies only when this call creates the instance.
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

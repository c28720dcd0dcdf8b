/*
 * Keeps one lazily created client for the surveys endpoint. The synchronized getInstance builds it
 * on first use with the Android HTTP transport and JSON factory.
 */
package net.dorronor.icons.datastore.remote;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

import net.dorronor.icons.surveys.SurveysClient;

public class SurveyApi {
	private static final String TAG = SurveyApi.class.getSimpleName();
	private static volatile SurveyApi instance = null;
	private SurveysClient service;

	private SurveyApi() {
	}

	/**
	 * Later calls return the same client and ignore localMode.
	 */
	public static synchronized SurveyApi getInstance(boolean localMode) {
		if (instance == null) {
			instance = new SurveyApi();
			SurveysClient.Builder builder = new SurveysClient.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null);

			builder.setApplicationName("surveys");

			// Applies only when localMode is true on the creating call: requests go to a fixed
			// local-network root URL and gzip request content is turned off.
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

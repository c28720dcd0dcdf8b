/*
 * A JSON API client for the backend's drawables service, built the same way as the other endpoint
 * clients. The Builder fixes the root to SurveysClient's default URL and the path to
 * drawables/v1/, and build turns it into a client that declares no requests of its own.
 */
package net.dorronor.icons.endpoints.drawables;

import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import net.dorronor.icons.surveys.SurveysClient;

public class DrawablesClient extends AbstractGoogleJsonClient {

    public static final class Builder extends AbstractGoogleJsonClient.Builder {
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            // The false flag keeps request and response bodies free of the library's legacy data
            // wrapper.
            super(transport, jsonFactory, SurveysClient.DEFAULT_ROOT_URL, "drawables/v1/", httpRequestInitializer, false);
        }

        public DrawablesClient build() {
            return new DrawablesClient(this);
        }

        public Builder setRequestInitializer(GoogleClientRequestInitializer requestInitializer) {
            // The superclass setter returns this builder, so narrowing it back to Builder is safe
            // for chaining.
            return (Builder) super.setGoogleClientRequestInitializer(requestInitializer);
        }
    }

    DrawablesClient(Builder builder) {
        super(builder);
    }
}

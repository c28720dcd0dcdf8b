/*
 * Provides a JSON API client for the surveys service, built on the Google API client library. A
 * Builder fixes the transport, JSON factory, default root URL and service path, and build() passes
 * the Builder to the package-private constructor. The static block checks the library version when
 * the class is first loaded.
 */
package net.dorronor.icons.surveys;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

public class SurveysClient extends AbstractGoogleJsonClient {
    /**
     * The default root URL, which the endpoint clients in net.dorronor.icons.endpoints share.
     */
    public static final String DEFAULT_ROOT_URL = "https://icons-backend.example/_ah/api/";

    public static final class Builder extends AbstractGoogleJsonClient.Builder {
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            // The root URL and service path set here can be replaced through setRootUrl and
            // setServicePath before build().
            super(transport, jsonFactory, DEFAULT_ROOT_URL, "surveys/2015.2.4.02/", httpRequestInitializer, false);
        }

        public SurveysClient build() {
            return new SurveysClient(this);
        }

        public Builder setRootUrl(String rootUrl) {
            return (Builder) super.setRootUrl(rootUrl);
        }

        public Builder setServicePath(String servicePath) {
            return (Builder) super.setServicePath(servicePath);
        }

        /**
         * Forwards to setGoogleClientRequestInitializer, whose initializer runs on every request
         * this client creates.
         */
        public Builder setRequestInitializer(GoogleClientRequestInitializer requestInitializer) {
            return (Builder) super.setGoogleClientRequestInitializer(requestInitializer);
        }

        public Builder setApplicationName(String applicationName) {
            return (Builder) super.setApplicationName(applicationName);
        }
    }

    SurveysClient(Builder builder) {
        super(builder);
    }

    @Override
    protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
        super.initialize(httpClientRequest);
    }

    static {
        // Accepts a major version of exactly 1 with a minor version of at least 15, so both 1.14
        // and 2.0 fail. The resulting IllegalStateException during class initialization surfaces
        // as an ExceptionInInitializerError on first use.
        Preconditions.checkState(GoogleUtils.MAJOR_VERSION.intValue() == 1 && GoogleUtils.MINOR_VERSION.intValue() >= 15, "You are currently running with version %s of google-api-client. You need at least version 1.15 of google-api-client to run version 1.20.0 of the surveys library.", GoogleUtils.VERSION);
    }
}

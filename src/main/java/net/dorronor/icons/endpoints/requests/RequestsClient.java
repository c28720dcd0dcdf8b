/*
 * Builds POST and PUT calls against the appinfo resource of the requests/v1/ service, each
 * carrying an AppInfo body and parsing the reply into AppInfo. insert and update only create and
 * initialize a request; nothing is sent until the caller executes the AppInfoRequest they return.
 */
package net.dorronor.icons.endpoints.requests;

import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;

import net.dorronor.icons.model.AppInfo;
import net.dorronor.icons.surveys.SurveysClient;

/**
 * Sends icon requests to the backend: insert stores an AppInfo and update replaces the stored one
 * of the same id; each answers the record as the server keeps it.
 */
public class RequestsClient extends AbstractGoogleJsonClient {

    public static final class Builder extends AbstractGoogleJsonClient.Builder {
        /**
         * The root URL defaults to the icons.backend.root system property, else to SurveysClient's.
         */
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            // The property is read each time a Builder is constructed, so changing it later
            // affects only builders made afterwards.
            super(transport, jsonFactory, System.getProperty("icons.backend.root", SurveysClient.DEFAULT_ROOT_URL), "requests/v1/", httpRequestInitializer, false);
        }

        public RequestsClient build() {
            return new RequestsClient(this);
        }

        public Builder setRequestInitializer(GoogleClientRequestInitializer requestInitializer) {
            return (Builder) super.setGoogleClientRequestInitializer(requestInitializer);
        }
    }

    RequestsClient(Builder builder) {
        super(builder);
    }

    public AppInfoRequest insert(AppInfo content) throws IOException {
        AppInfoRequest request = new AppInfoRequest("POST", content);
        // initialize applies the client's GoogleClientRequestInitializer, when one was set on the
        // builder, before the request is handed back.
        initialize(request);
        return request;
    }

    public AppInfoRequest update(AppInfo content) throws IOException {
        AppInfoRequest request = new AppInfoRequest("PUT", content);
        // Same path and body type as insert; only the HTTP method differs, so which record is
        // replaced depends on the id inside content.
        initialize(request);
        return request;
    }

    public class AppInfoRequest extends AbstractGoogleJsonClientRequest<AppInfo> {
        AppInfoRequest(String method, AppInfo content) {
            // The relative path appinfo is resolved under the root URL plus requests/v1/, and the
            // reply is parsed as AppInfo.
            super(RequestsClient.this, method, "appinfo", content, AppInfo.class);
        }
    }
}

package net.dorronor.icons.surveys;

import com.google.a.a.b.c.b;
import com.google.a.a.c.q;
import com.google.a.a.c.v;
import com.google.a.a.d.c;
import com.google.a.a.f.u;

public class SurveysClient extends com.google.a.a.b.c.a.a {

    public static final class Builder extends com.google.a.a.b.c.a.a.a_2 {
        public Builder(v transport, c jsonFactory, q httpRequestInitializer) {
            // These are the default root URL and service path. setRootUrl and setServicePath
            // replace them, but only if called before build.
            super(transport, jsonFactory, "https://icons-backend.example/_ah/api/", "surveys/2015.2.4.02/", httpRequestInitializer, false);
        }

        public SurveysClient build() {
            return new SurveysClient(this);
        }

        public Builder setRootUrl(String rootUrl) {
            return (Builder) super.d(rootUrl);
        }

        public Builder setServicePath(String servicePath) {
            return (Builder) super.e(servicePath);
        }

        public Builder setRequestInitializer(com.google.a.a.b.c.c requestInitializer) {
            return (Builder) super.b(requestInitializer);
        }

        public Builder setApplicationName(String applicationName) {
            return (Builder) super.f(applicationName);
        }
    }

    /**
     * The constructor is package-private, so outside code gets a client only through
     * Builder.build.
     */
    SurveysClient(Builder builder) {
        super(builder);
    }

    @Override
    protected void a(b<?> httpClientRequest) {
        super.a(httpClientRequest);
    }

    static {
        // This runs once, when the class loads. The version check therefore happens before any
        // client can be built.
        u.b(com.google.a.a.b.a_2.a.intValue() == 1 && com.google.a.a.b.a_2.b.intValue() >= 15, "You are currently running with version %s of google-api-client. You need at least version 1.15 of google-api-client to run version 1.20.0 of the surveys library.", com.google.a.a.b.a_2.d);
    }
}

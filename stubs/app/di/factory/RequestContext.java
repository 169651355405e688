/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import android.content.Context;

import com.google.android.gms.internal.ads.zzxz;
import com.google.android.gms.internal.ads.zzyd;

/**
 * What one signal request is about: the caller's context and the request's spec.
 */
final class RequestContext {
    final Context context;
    final RequestSpec requestSpec;

    RequestContext(Builder builder) {
        this.context = builder.context;
        this.requestSpec = builder.requestSpec;
    }

    static final class Builder {
        Context context;
        RequestSpec requestSpec;

        RequestContext build() {
            return new RequestContext(this);
        }
    }
}

final class RequestSpec {
    final String adUnitId;
    final zzxz adRequest;
    final zzyd adSize;

    RequestSpec(RequestSpecBuilder builder) {
        this.adUnitId = builder.adUnitId;
        this.adRequest = builder.adRequest;
        this.adSize = builder.adSize;
    }
}

final class RequestSpecBuilder {
    String adUnitId;
    zzxz adRequest;
    zzyd adSize;

    RequestSpec build() {
        return new RequestSpec(this);
    }
}

final class ClientConfig {
    final String params;

    ClientConfig(Builder builder, Object unused) {
        this.params = builder.params;
    }

    static final class Builder {
        String params;
    }
}

final class EventOptions {
    static final class Builder {
        EventOptions build() {
            return new EventOptions();
        }
    }
}

final class SignalModule {
}

final class ReportingModule {
}

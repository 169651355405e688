/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The app-wide part of the graph, from which each request's graph is built.
 */
public final class SignalGraph {
    final AppGraph appGraph;

    public SignalGraph(Context context) {
        appGraph = new AppGraph(context.getApplicationContext());
    }

    SignalGraphBuilder newGraphBuilder() {
        SignalGraphBuilder builder = new SignalGraphBuilder();
        builder.appGraph = appGraph;
        return builder;
    }

    Executor getExecutor() {
        return BackgroundRunner.EXECUTOR;
    }
}

final class SignalGraphBuilder {
    AppGraph appGraph;
    RequestContext requestContext;
    ClientConfig clientConfig;
    SignalModule signalModule;
    ReportingModule reportingModule;
}

/**
 * The app-wide providers; only the context one has a value.
 */
final class AppGraph {
    final Provider<Context> contextProvider;
    final Provider settingsProvider = new SignalFactory();
    final Provider versionInfoProvider = new SignalFactory();
    final Provider clockProvider = new SignalFactory();
    final Provider cacheProvider = new SignalFactory();
    final Provider preferencesProvider = new SignalFactory();
    final Provider scheduledExecutorProvider = new SignalFactory();
    final Provider appStateProvider = new SignalFactory();
    final Provider locationSignalProvider = new SignalFactory();
    final Provider devicePropertiesProvider = new SignalFactory();
    final Provider identitySignalProvider = new SignalFactory();
    final Provider signalGeneratorProvider = new SignalFactory();
    final Provider storageInfoProvider = new SignalFactory();
    final Provider networkInfoProvider = new SignalFactory();

    AppGraph(final Context context) {
        contextProvider = new Provider<Context>() {
            @Override
            public Context get() {
                return context;
            }
        };
    }
}

enum BackgroundExecutorFactory implements Provider<Executor> {
    INSTANCE;

    @Override
    public Executor get() {
        return BackgroundRunner.EXECUTOR;
    }
}

/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

/**
 * The graph's nodes; each passes on the signals of what it depends on.
 */
final class SettingsSourceFactory extends SignalFactory {
    SettingsSourceFactory(Object... deps) {
        super(deps);
    }
}

final class ModuleSourceFactory extends SignalFactory {
    ModuleSourceFactory(Object... deps) {
        super(deps);
    }
}

final class SignalRequestFactory extends SignalFactory {
    SignalRequestFactory(Object... deps) {
        super(deps);
    }
}

final class ClientParamsFactory extends SignalFactory {
    ClientParamsFactory(Object... deps) {
        super(deps);
    }
}

final class TaskMapFactory extends SignalFactory {
    TaskMapFactory(Object... deps) {
        super(deps);
    }
}

final class TaskRunnerFactory extends SignalFactory {
    TaskRunnerFactory(Object... deps) {
        super(deps);
    }
}

final class RequestOptionsFactory extends SignalFactory {
    RequestOptionsFactory(Object... deps) {
        super(deps);
    }
}

final class OptionsSignalFactory extends SignalFactory {
    OptionsSignalFactory(Object... deps) {
        super(deps);
    }
}

final class CachedSignalFactory extends SignalFactory {
    CachedSignalFactory(Object... deps) {
        super(deps);
    }
}

final class SignalTimeoutFactory extends SignalFactory {
    SignalTimeoutFactory(Object... deps) {
        super(deps);
    }
}

final class StoreSignalFactory extends SignalFactory {
    StoreSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ReportingSignalFactory extends SignalFactory {
    ReportingSignalFactory(Object... deps) {
        super(deps);
    }
}

final class DeviceSignalWrapperFactory extends SignalFactory {
    DeviceSignalWrapperFactory(Object... deps) {
        super(deps);
    }
}

final class DeviceTaskFactory extends SignalFactory {
    DeviceTaskFactory(Object... deps) {
        super(deps);
    }
}

final class SignalSetFactory extends SignalFactory {
    SignalSetFactory(Object... deps) {
        super(deps);
    }
}

final class ScheduledSignalFactory extends SignalFactory {
    ScheduledSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ContextSignalFactory extends SignalFactory {
    ContextSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ContextTaskFactory extends SignalFactory {
    ContextTaskFactory(Object... deps) {
        super(deps);
    }
}

final class ModuleInfoFactory extends SignalFactory {
    ModuleInfoFactory(Object... deps) {
        super(deps);
    }
}

final class RequestSpecFactory extends SignalFactory {
    RequestSpecFactory(Object... deps) {
        super(deps);
    }
}

final class TimedInfoFactory extends SignalFactory {
    TimedInfoFactory(Object... deps) {
        super(deps);
    }
}

final class TimedInfoCacheFactory extends SignalFactory {
    TimedInfoCacheFactory(Object... deps) {
        super(deps);
    }
}

final class RequestAppInfoFactory extends SignalFactory {
    RequestAppInfoFactory(Object... deps) {
        super(deps);
    }
}

final class ModuleInfoSourceFactory extends SignalFactory {
    ModuleInfoSourceFactory(Object... deps) {
        super(deps);
    }
}

final class LocationSignalFactory extends SignalFactory {
    LocationSignalFactory(Object... deps) {
        super(deps);
    }
}

final class SpecSignalFactory extends SignalFactory {
    SpecSignalFactory(Object... deps) {
        super(deps);
    }
}

final class SpecTaskFactory extends SignalFactory {
    SpecTaskFactory(Object... deps) {
        super(deps);
    }
}

final class ClientOptionsFactory extends SignalFactory {
    ClientOptionsFactory(Object... deps) {
        super(deps);
    }
}

final class ClientSignalFactory extends SignalFactory {
    ClientSignalFactory(Object... deps) {
        super(deps);
    }
}

final class OptionsTaskFactory extends SignalFactory {
    OptionsTaskFactory(Object... deps) {
        super(deps);
    }
}

final class ClientOptionsSignalFactory extends SignalFactory {
    ClientOptionsSignalFactory(Object... deps) {
        super(deps);
    }
}

final class RequestSizeFactory extends SignalFactory {
    RequestSizeFactory(Object... deps) {
        super(deps);
    }
}

final class SizeSignalFactory extends SignalFactory {
    SizeSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ModuleSignalFactory extends SignalFactory {
    ModuleSignalFactory(Object... deps) {
        super(deps);
    }
}

final class OptionsStateFactory extends SignalFactory {
    OptionsStateFactory(Object... deps) {
        super(deps);
    }
}

final class OptionsStateCacheFactory extends SignalFactory {
    OptionsStateCacheFactory(Object... deps) {
        super(deps);
    }
}

final class OptionsStateSignalFactory extends SignalFactory {
    OptionsStateSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ContextInfoSignalFactory extends SignalFactory {
    ContextInfoSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ModuleTaskFactory extends SignalFactory {
    ModuleTaskFactory(Object... deps) {
        super(deps);
    }
}

final class ModuleExtraFactory extends SignalFactory {
    ModuleExtraFactory(Object... deps) {
        super(deps);
    }
}

final class ExtraCacheFactory extends SignalFactory {
    ExtraCacheFactory(Object... deps) {
        super(deps);
    }
}

final class ExtraSignalFactory extends SignalFactory {
    ExtraSignalFactory(Object... deps) {
        super(deps);
    }
}

final class VersionSignalFactory extends SignalFactory {
    VersionSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ModuleStatusFactory extends SignalFactory {
    ModuleStatusFactory(Object... deps) {
        super(deps);
    }
}

final class BackgroundSignalFactory extends SignalFactory {
    BackgroundSignalFactory(Object... deps) {
        super(deps);
    }
}

final class GeneratorSignalFactory extends SignalFactory {
    GeneratorSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ExecutorSignalFactory extends SignalFactory {
    ExecutorSignalFactory(Object... deps) {
        super(deps);
    }
}

final class StorageSignalFactory extends SignalFactory {
    StorageSignalFactory(Object... deps) {
        super(deps);
    }
}

final class DevicePropertiesSignalFactory extends SignalFactory {
    DevicePropertiesSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ClientExtrasFactory extends SignalFactory {
    ClientExtrasFactory(Object... deps) {
        super(deps);
    }
}

final class CollectedSignalFactory extends SignalFactory {
    CollectedSignalFactory(Object... deps) {
        super(deps);
    }
}

final class ScheduledOptionsFactory extends SignalFactory {
    ScheduledOptionsFactory(Object... deps) {
        super(deps);
    }
}

final class ModuleSettingsFactory extends SignalFactory {
    ModuleSettingsFactory(Object... deps) {
        super(deps);
    }
}

final class RequestContextFactory extends SignalFactory {
    RequestContextFactory(Object... deps) {
        super(deps);
    }
}

final class DefaultSignalFactory extends SignalFactory {
    static final DefaultSignalFactory INSTANCE = new DefaultSignalFactory();
}

final class SignalsTaskFactory extends SignalFactory {
    static final SignalsTaskFactory INSTANCE = new SignalsTaskFactory();
}

final class RendererTaskFactory extends SignalFactory {
    static final RendererTaskFactory INSTANCE = new RendererTaskFactory();
}

final class EmptySignalFactory extends SignalFactory {
    static final EmptySignalFactory INSTANCE = new EmptySignalFactory();
}

final class DeviceSignalFactory extends SignalFactory {
    static final DeviceSignalFactory INSTANCE = new DeviceSignalFactory();
}

final class DefaultStateFactory extends SignalFactory {
    static final DefaultStateFactory INSTANCE = new DefaultStateFactory();
}

final class SignalLoaderFactory extends SignalFactory {
    SignalLoaderFactory(Object... deps) {
        super(deps);
    }

    static SignalLoaderFactory create(Object... deps) {
        return new SignalLoaderFactory(deps);
    }
}

final class AppInfoSignalFactory extends SignalFactory {
    AppInfoSignalFactory(Object... deps) {
        super(deps);
    }

    static AppInfoSignalFactory create(Object... deps) {
        return new AppInfoSignalFactory(deps);
    }
}

final class NetworkSignalFactory extends SignalFactory {
    NetworkSignalFactory(Object... deps) {
        super(deps);
    }

    static NetworkSignalFactory create(Object... deps) {
        return new NetworkSignalFactory(deps);
    }
}

final class QueryInfoFactory extends SignalFactory {
    QueryInfoFactory(Object... deps) {
        super(deps);
    }

    static QueryInfoFactory create(Object... deps) {
        return new QueryInfoFactory(deps);
    }
}

final class SignalCollectorFactory<T> extends SignalFactory {
    SignalCollectorFactory(Object... deps) {
        super(deps);
    }
}

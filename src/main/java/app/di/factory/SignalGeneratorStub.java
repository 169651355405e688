/*
 * Serves the signal-generation binder interface. For transaction 1 it reads a wrapped context, a
 * request parcelable and a callback binder, builds a per-request graph of signal providers around
 * them, and attaches the final result future to that callback. Most factories hang off a few
 * shared nodes: settingsSource and moduleSource sit under most of them, while requestOptions and
 * scheduledSignal feed the later stages. The transaction replies at once, and the callback gets
 * the outcome later on the component graph's executor.
 */
package app.di.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzawc;
import com.google.android.gms.internal.ads.zzxz;
import com.google.android.gms.internal.ads.zzyd;

import java.util.ArrayList;

import lib.support.base.Util;
import lib.vendor.mobile.services.wrapper.IObjectWrapper;
import lib.vendor.mobile.services.wrapper.ObjectWrapper;

public abstract class SignalGeneratorStub extends BinderStub implements ISignalGenerator {
    public SignalGeneratorStub() {
        // The descriptor handed to the binder base class names this interface; it must equal the
        // string callers use for the same interface.
        super("com.google.android.gms.ads.internal.signals.ISignalGenerator");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only transaction code 1 is handled; any other code returns false without reading data or
        // writing a reply.
        if (code == 1) {
            // The three values are read in the order the caller writes them: the context wrapper
            // binder, the request parcelable, then the callback binder. Changing this order would
            // misread the parcel.
            IObjectWrapper wrapper = IObjectWrapper.ObjectWrapperAdapter.asInterface(data.readStrongBinder());
            zzawc request = ParcelHelper.readParcelable(data, zzawc.CREATOR);
            IBinder binder = data.readStrongBinder();
            ISignalCallback callback = null;
            if (binder == null) {
                callback = null;
            } else {
                // A binder from this process yields its local ISignalCallback directly; a binder
                // from another process is wrapped in SignalCallbackProxy. A null binder leaves
                // callback null.
                IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalCallback");
                if (iInterface instanceof ISignalCallback) {
                    callback = (ISignalCallback) iInterface;
                } else {
                    callback = new SignalCallbackProxy(binder);
                }
            }
            // Concrete subclasses must also be SignalComponent, or this cast throws
            // ClassCastException. The component supplies the app-level graph and the executor that
            // later runs the callback.
            SignalComponent component = (SignalComponent) this;
            Context context = (Context) ObjectWrapper.unwrap(wrapper);
            String adUnitId = request.adUnitId;
            String clientParams = request.clientParams;
            zzyd adSize = request.adSize;

            // Assemble the per-request signal graph and hand its result to the callback.
            SignalGraphBuilder graphBuilder = component.graph.newGraphBuilder();
            // The request context carries the caller's context and a request spec whose only
            // caller-supplied fields are the ad unit id and the ad size.
            RequestContext.Builder contextBuilder = new RequestContext.Builder();
            contextBuilder.context = context;
            RequestSpecBuilder specBuilder = new RequestSpecBuilder();
            specBuilder.adUnitId = adUnitId;
            Bundle firstBundle = new Bundle();
            ArrayList<String> firstList = new ArrayList<>();
            Bundle secondBundle = new Bundle();
            Bundle thirdBundle = new Bundle();
            ArrayList<String> secondList = new ArrayList<>();
            // The ad request is built from fixed arguments plus freshly created empty bundles and
            // lists, so none of the incoming request's data reaches it.
            specBuilder.adRequest = new zzxz(8, -1L, firstBundle, -1, firstList, false, -1, false, null, null, null, null, secondBundle,
                    thirdBundle, secondList, null, null, false, null, -1, null);
            specBuilder.adSize = adSize;
            contextBuilder.requestSpec = specBuilder.build();
            graphBuilder.requestContext = contextBuilder.build();
            // The client params string from the request becomes the client config, built with a
            // null second argument.
            ClientConfig.Builder configBuilder = new ClientConfig.Builder();
            configBuilder.params = clientParams;
            graphBuilder.clientConfig = new ClientConfig(configBuilder, null);
            new EventOptions.Builder().build();
            // Optional modules fall back to fresh defaults when the builder has none. The request
            // context and client config are required, and both were assigned just above.
            if (graphBuilder.signalModule == null) {
                graphBuilder.signalModule = new SignalModule();
            }
            Util.checkRequirement(graphBuilder.requestContext, RequestContext.class);
            Util.checkRequirement(graphBuilder.clientConfig, ClientConfig.class);
            if (graphBuilder.reportingModule == null) {
                graphBuilder.reportingModule = new ReportingModule();
            }
            // From here the builder's fields are copied to locals and each factory is wired by
            // hand. Factories receive provider objects rather than values, so each provider only
            // has to be declared before the factories that take it.
            AppGraph appGraph = graphBuilder.appGraph;
            SignalModule signalModule = graphBuilder.signalModule;
            RequestContext requestContext = graphBuilder.requestContext;
            ClientConfig clientConfig = graphBuilder.clientConfig;
            ReportingModule reportingModule = graphBuilder.reportingModule;
            RequestContextFactory requestContextFactory = new RequestContextFactory(requestContext);
            // This one settingsSource object is passed to ModuleSourceFactory, ModuleInfoFactory,
            // ModuleExtraFactory and ModuleSettingsFactory, so all four share it.
            Provider settingsSource = CachedProvider.of(new SettingsSourceFactory(signalModule, appGraph.settingsProvider, requestContextFactory));
            // moduleSource feeds the signal request, the request options and most of the
            // module-related signal factories below.
            ModuleSourceFactory moduleSource = new ModuleSourceFactory(signalModule, settingsSource);
            SignalRequestFactory signalRequest = new SignalRequestFactory(moduleSource);
            Provider clientParamsSource = CachedProvider.of(new ClientParamsFactory(clientConfig));
            Provider defaultSignal = CachedProvider.of(DefaultSignalFactory.INSTANCE);
            Provider signalLoader = CachedProvider.of(SignalLoaderFactory.create(appGraph.contextProvider, signalRequest, appGraph.versionInfoProvider, clientParamsSource, defaultSignal));
            Provider signalsTask = CachedProvider.of(SignalsTaskFactory.INSTANCE);
            Provider rendererTask = CachedProvider.of(RendererTaskFactory.INSTANCE);
            // The capacity 2 matches the two entries put below; TaskMapFactory gets the tasks
            // keyed by TaskType together with signalLoader.
            MapProviderBuilder taskMapBuilder = MapProvider.builder(2);
            taskMapBuilder.put(TaskType.SIGNALS, signalsTask);
            taskMapBuilder.put(TaskType.RENDERER, rendererTask);
            MapProvider taskMap = taskMapBuilder.build();
            TaskMapFactory taskMapFactory = new TaskMapFactory(signalLoader, taskMap);
            Provider taskRunner = CachedProvider.of(new TaskRunnerFactory((Provider) BackgroundExecutorFactory.INSTANCE, taskMapFactory));
            Provider requestOptions = CachedProvider.of(new RequestOptionsFactory(requestContext, moduleSource));
            Provider optionsSignal = CachedProvider.of(new OptionsSignalFactory(requestOptions, signalRequest));
            // SetProvider.builder takes the individual and collection counts up front: 1 and 0
            // here, for the single EmptySignalFactory entry.
            SetProviderBuilder optionsSetBuilder = SetProvider.builder(1, 0);
            optionsSetBuilder.individualProviders.add(EmptySignalFactory.INSTANCE);
            SetProvider optionsSet = optionsSetBuilder.build();
            // cachedSignal combines the options signal, the one-entry set and the app clock;
            // timedSignal then wraps it with the background executor.
            Provider cachedSignal = CachedProvider.of(new CachedSignalFactory(optionsSignal, optionsSet, appGraph.clockProvider));
            Provider timedSignal = CachedProvider.of(new SignalTimeoutFactory(cachedSignal, (Provider) BackgroundExecutorFactory.INSTANCE));
            Provider storeSignal = CachedProvider.of(new StoreSignalFactory(appGraph.cacheProvider, appGraph.preferencesProvider));
            ReportingSignalFactory reportingSignal = new ReportingSignalFactory(reportingModule, storeSignal, (Provider) BackgroundExecutorFactory.INSTANCE);
            Provider deviceSignal = CachedProvider.of(DeviceSignalFactory.INSTANCE);
            DeviceSignalWrapperFactory deviceSignalWrapper = new DeviceSignalWrapperFactory(deviceSignal);
            Provider deviceTask = CachedProvider.of(new DeviceTaskFactory(deviceSignalWrapper, (Provider) BackgroundExecutorFactory.INSTANCE));
            // The counts 2 and 2 match the two collection providers (taskRunner, reportingSignal)
            // and the two individual ones (timedSignal, deviceTask) added below, in interleaved
            // order. Changing this set means changing these numbers.
            SetProviderBuilder taskSetBuilder = SetProvider.builder(2, 2);
            taskSetBuilder.collectionProviders.add(taskRunner);
            taskSetBuilder.individualProviders.add(timedSignal);
            taskSetBuilder.collectionProviders.add(reportingSignal);
            taskSetBuilder.individualProviders.add(deviceTask);
            SetProvider taskSet = taskSetBuilder.build();
            SignalSetFactory signalSet = new SignalSetFactory(taskSet);
            // scheduledSignal combines the background executor, the scheduled executor and the
            // task set. It is reused by collectedSignal, scheduledOptions, queryInfo and the final
            // query result.
            Provider scheduledSignal = CachedProvider.of(new ScheduledSignalFactory(BackgroundExecutorFactory.INSTANCE, appGraph.scheduledExecutorProvider, signalSet));
            ContextSignalFactory contextSignal = new ContextSignalFactory(appGraph.contextProvider);
            ContextTaskFactory contextTask = new ContextTaskFactory((Provider) BackgroundExecutorFactory.INSTANCE, contextSignal);
            ModuleInfoFactory moduleInfo = new ModuleInfoFactory(signalModule, settingsSource);
            RequestSpecFactory requestSpec = new RequestSpecFactory(requestContext);
            // timedInfo and its cache both read appGraph.clockProvider; the cache, not timedInfo,
            // is what request app info and app info signals consume.
            Provider timedInfo = CachedProvider.of(new TimedInfoFactory(appGraph.clockProvider, moduleInfo, requestSpec));
            Provider timedInfoCache = CachedProvider.of(new TimedInfoCacheFactory(appGraph.clockProvider, timedInfo));
            RequestAppInfoFactory requestAppInfo = new RequestAppInfoFactory(requestContext, timedInfoCache);
            Provider moduleInfoSource = CachedProvider.of(new ModuleInfoSourceFactory(moduleSource, moduleInfo));
            AppInfoSignalFactory appInfoSignal = AppInfoSignalFactory.create(requestAppInfo, appGraph.appStateProvider, timedInfoCache, moduleInfoSource, requestSpec);
            // appGraph.locationSignalProvider is used both here and, further down, directly as one
            // of the collected sources.
            LocationSignalFactory locationSignal = new LocationSignalFactory(appGraph.locationSignalProvider, requestSpec, moduleSource, appGraph.devicePropertiesProvider);
            SpecSignalFactory specSignal = new SpecSignalFactory(requestSpec);
            SpecTaskFactory specTask = new SpecTaskFactory(BackgroundExecutorFactory.INSTANCE, requestSpec);
            Provider clientOptions = CachedProvider.of(new ClientOptionsFactory(clientConfig));
            ClientSignalFactory clientSignal = new ClientSignalFactory(BackgroundExecutorFactory.INSTANCE, moduleSource, clientOptions);
            OptionsTaskFactory optionsTask = new OptionsTaskFactory(requestOptions, BackgroundExecutorFactory.INSTANCE);
            ClientOptionsSignalFactory clientOptionsSignal = new ClientOptionsSignalFactory(clientOptions);
            RequestSizeFactory requestSize = new RequestSizeFactory(requestContext);
            SizeSignalFactory sizeSignal = new SizeSignalFactory(BackgroundExecutorFactory.INSTANCE, requestSize);
            ModuleSignalFactory moduleSignal = new ModuleSignalFactory(moduleSource, BackgroundExecutorFactory.INSTANCE);
            OptionsStateFactory optionsState = new OptionsStateFactory(requestOptions);
            Provider optionsStateCache = CachedProvider.of(new OptionsStateCacheFactory(requestOptions, optionsState));
            OptionsStateSignalFactory optionsStateSignal = new OptionsStateSignalFactory(optionsState, optionsStateCache);
            ContextInfoSignalFactory contextInfoSignal = new ContextInfoSignalFactory(appGraph.contextProvider, requestContextFactory);
            ModuleTaskFactory moduleTask = new ModuleTaskFactory(BackgroundExecutorFactory.INSTANCE, moduleSource);
            ModuleExtraFactory moduleExtra = new ModuleExtraFactory(signalModule, settingsSource);
            Provider extraCache = CachedProvider.of(new ExtraCacheFactory(moduleExtra, moduleSource, BackgroundExecutorFactory.INSTANCE));
            ExtraSignalFactory extraSignal = new ExtraSignalFactory(extraCache, (Provider) BackgroundExecutorFactory.INSTANCE);
            VersionSignalFactory versionSignal = new VersionSignalFactory(BackgroundExecutorFactory.INSTANCE, moduleSource, appGraph.versionInfoProvider);
            ModuleStatusFactory moduleStatus = new ModuleStatusFactory(BackgroundExecutorFactory.INSTANCE, moduleSource);
            BackgroundSignalFactory backgroundSignal = new BackgroundSignalFactory(BackgroundExecutorFactory.INSTANCE);
            GeneratorSignalFactory generatorSignal = new GeneratorSignalFactory(appGraph.signalGeneratorProvider, BackgroundExecutorFactory.INSTANCE, moduleSource);
            ExecutorSignalFactory executorSignal = new ExecutorSignalFactory(BackgroundExecutorFactory.INSTANCE);
            StorageSignalFactory storageSignal = new StorageSignalFactory(BackgroundExecutorFactory.INSTANCE, appGraph.storageInfoProvider);
            DevicePropertiesSignalFactory devicePropertiesSignal = new DevicePropertiesSignalFactory((Provider) BackgroundExecutorFactory.INSTANCE, appGraph.devicePropertiesProvider);
            Provider clientExtras = CachedProvider.of(new ClientExtrasFactory(clientConfig));
            NetworkSignalFactory networkSignal = NetworkSignalFactory.create(BackgroundExecutorFactory.INSTANCE, appGraph.scheduledExecutorProvider, clientExtras, appGraph.networkInfoProvider, requestOptions, requestSpec);
            // 23 matches the 23 individual providers added below. Two of them come straight from
            // the app graph (locationSignalProvider, identitySignalProvider) rather than from
            // factories built here, and adding or removing a source means updating this count.
            SetProviderBuilder signalSetBuilder = SetProvider.builder(23, 0);
            signalSetBuilder.individualProviders.add(appInfoSignal);
            signalSetBuilder.individualProviders.add(locationSignal);
            signalSetBuilder.individualProviders.add(specSignal);
            signalSetBuilder.individualProviders.add(specTask);
            signalSetBuilder.individualProviders.add(clientSignal);
            signalSetBuilder.individualProviders.add(optionsTask);
            signalSetBuilder.individualProviders.add(clientOptionsSignal);
            signalSetBuilder.individualProviders.add(sizeSignal);
            signalSetBuilder.individualProviders.add(moduleSignal);
            signalSetBuilder.individualProviders.add(optionsStateSignal);
            signalSetBuilder.individualProviders.add(contextInfoSignal);
            signalSetBuilder.individualProviders.add(moduleTask);
            signalSetBuilder.individualProviders.add(extraSignal);
            signalSetBuilder.individualProviders.add(versionSignal);
            signalSetBuilder.individualProviders.add(appGraph.locationSignalProvider);
            signalSetBuilder.individualProviders.add(moduleStatus);
            signalSetBuilder.individualProviders.add(appGraph.identitySignalProvider);
            signalSetBuilder.individualProviders.add(backgroundSignal);
            signalSetBuilder.individualProviders.add(generatorSignal);
            signalSetBuilder.individualProviders.add(executorSignal);
            signalSetBuilder.individualProviders.add(storageSignal);
            signalSetBuilder.individualProviders.add(devicePropertiesSignal);
            signalSetBuilder.individualProviders.add(networkSignal);
            SetProvider signalSources = signalSetBuilder.build();
            // All 23 sources are gathered by SignalCollectorFactory on the background executor;
            // collectedSignal then pairs that collection with scheduledSignal.
            SignalCollectorFactory collector = new SignalCollectorFactory<>((Provider) BackgroundExecutorFactory.INSTANCE, signalSources);
            Provider collectedSignal = CachedProvider.of(new CollectedSignalFactory(scheduledSignal, collector));
            Provider scheduledOptions = CachedProvider.of(new ScheduledOptionsFactory(scheduledSignal, requestOptions));
            ModuleSettingsFactory moduleSettings = new ModuleSettingsFactory(signalModule, settingsSource);
            // queryInfo joins the scheduled and collected signals with version info, options state
            // and its cache, scheduled options, module settings and the default signal.
            Provider queryInfo = CachedProvider.of(QueryInfoFactory.create(scheduledSignal, collectedSignal, appGraph.versionInfoProvider, optionsState, signalRequest, DefaultStateFactory.INSTANCE,
                    optionsStateCache, scheduledOptions, moduleSettings, defaultSignal));
            // Calling get on the query-result provider builds the whole chain and returns its
            // future. SignalResultCallback wraps the callback resolved above and runs on the
            // component graph's executor.
            Util.addCallback((ResultFuture) CachedProvider.of(new QueryResultFactory(scheduledSignal, contextTask, queryInfo))
                    .get(), new SignalResultCallback(callback), component.graph.getExecutor());
            // The reply is written before the future completes, so the caller's transaction
            // returns at once and results arrive only through the callback.
            reply.writeNoException();
            return true;
        }
        return false;
    }
}

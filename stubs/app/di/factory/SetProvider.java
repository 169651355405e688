/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import java.util.ArrayList;
import java.util.List;

/**
 * The signals of every provider added to it.
 */
final class SetProvider extends SignalFactory {
    SetProvider(Object... deps) {
        super(deps);
    }

    static SetProviderBuilder builder(int individualCount, int collectionCount) {
        return new SetProviderBuilder(individualCount, collectionCount);
    }
}

final class SetProviderBuilder {
    final List<Provider> individualProviders;
    final List<Provider> collectionProviders;

    SetProviderBuilder(int individualCount, int collectionCount) {
        individualProviders = new ArrayList<>(individualCount);
        collectionProviders = new ArrayList<>(collectionCount);
    }

    SetProvider build() {
        List<Provider> all = new ArrayList<>(individualProviders);
        all.addAll(collectionProviders);
        return new SetProvider(all.toArray());
    }
}

enum TaskType {
    SIGNALS, RENDERER
}

/**
 * The signals of the providers of every task type.
 */
final class MapProvider extends SignalFactory {
    MapProvider(Object... deps) {
        super(deps);
    }

    static MapProviderBuilder builder(int size) {
        return new MapProviderBuilder(size);
    }
}

final class MapProviderBuilder {
    final java.util.Map<TaskType, Provider> providers;

    MapProviderBuilder(int size) {
        providers = new java.util.LinkedHashMap<>(size);
    }

    void put(TaskType type, Provider provider) {
        providers.put(type, provider);
    }

    MapProvider build() {
        return new MapProvider(providers.values().toArray());
    }
}

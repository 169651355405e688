/*
 * Stand-in for the reactive permission library (stream.core, common.permission.core), not served
 * here: it answers true when the permissions are granted, after asking for them if needed, and
 * false when they are refused.
 */
package stream.core;

import stream.core.subscription.SubscribeToken;

public interface ResultObserver {
    void onSubscribe(SubscribeToken d);

    void onNext(Object o);

    void onError(Throwable e);

    void onComplete();
}

/*
 * Stand-in for the reactive permission library (stream.core, common.permission.core), not served
 * here: it answers true when the permissions are granted, after asking for them if needed, and
 * false when they are refused.
 */
package stream.core;

import common.permission.core.PermissionTransformer;
import stream.core.subscription.SubscribeToken;

public class PermissionRequester {
    public PermissionTransformer transformer;

    public static PermissionRequester request(Object trigger) {
        return new PermissionRequester();
    }

    public PermissionRequester compose(PermissionTransformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public SubscribeToken subscribe(ResultObserver observer) {
        SubscribeToken token = new SubscribeToken();
        observer.onSubscribe(token);
        transformer.apply(observer);
        return token;
    }
}

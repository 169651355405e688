/*
 * Stand-in for the mobile services client (lib.vendor.mobile.services), which cannot be had here:
 * the services are not on this device, so the advertising id cannot be fetched.
 */
package lib.vendor.mobile.services.wrapper;

public final class ObjectWrapper<T> extends IObjectWrapper.ObjectWrapperAdapter {
    public final T wrapped;

    public ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<T>(object);
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        if (wrapper instanceof ObjectWrapper) {
            return ((ObjectWrapper<?>) wrapper).wrapped;
        }
        throw new IllegalArgumentException("not a wrapper of this process");
    }
}

/*
 * Stand-in for the mobile services client (lib.vendor.mobile.services), which cannot be had here:
 * the services are not on this device, so the advertising id cannot be fetched.
 */
package lib.vendor.mobile.services.wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A binder that carries an object within this process.
 */
public interface IObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class ObjectWrapperAdapter extends Binder implements IObjectWrapper {
        public ObjectWrapperAdapter() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The wrapper behind a binder of this process, or null.
         */
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IObjectWrapper ? (IObjectWrapper) local : null;
        }
    }
}

/*
 * Robolectric tests of the signal classes: reading a request from a parcel, a binder transaction
 * answered through a callback, the advertising-id future failing for lack of a service, and
 * delivery by the callback task. Callback is a local Binder whose latch lets a test wait for an
 * answer that may arrive on another thread.
 */
package app.di.factory;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzawc;
import com.google.android.gms.internal.ads.zzyd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.support.base.Util;
import lib.vendor.mobile.services.common.ServiceUnavailableException;
import lib.vendor.mobile.services.wrapper.ObjectWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SignalsTest {

    static class Callback extends Binder implements ISignalCallback {
        final CountDownLatch done = new CountDownLatch(1);
        Bundle signals;

        Callback() {
            // Attaching under the proxy's descriptor makes a local interface lookup return this
            // object itself.
            attachInterface(this, SignalCallbackProxy.DESCRIPTOR);
        }

        @Override
        public void onSignals(Bundle signals) {
            this.signals = signals;
            done.countDown();
        }

        @Override
        public void onError(String message) {
            // Counting down on error too lets await return; signals then stays null and the
            // assertions on it fail.
            done.countDown();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void requestParcelKeepsKnownFieldsAndSkipsOthers() {
        Parcel parcel = Parcel.obtain();
        // Builds the request field by field: fields 1 and 3 come back as the ad unit id and the ad
        // size, field 9 is one the request does not read, and no client params are written.
        int object = Util.beginField(parcel, Util.OBJECT_HEADER);
        int field = Util.beginField(parcel, 1);
        parcel.writeString("unit/1");
        Util.finishField(parcel, field);
        field = Util.beginField(parcel, 9);
        parcel.writeLong(7L);
        Util.finishField(parcel, field);
        field = Util.beginField(parcel, 3);
        new zzyd("320x50", 320, 50).writeToParcel(parcel, 0);
        Util.finishField(parcel, field);
        Util.finishField(parcel, object);
        parcel.setDataPosition(0);

        zzawc request = zzawc.CREATOR.createFromParcel(parcel);
        assertEquals("unit/1", request.adUnitId);
        assertNull(request.clientParams);
        assertEquals(320, request.adSize.width);
        // The reader ending exactly at the data size shows the unread field 9 was skipped over
        // rather than left behind.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void requestParcelReadPastItsEndIsRefused() {
        Parcel parcel = Parcel.obtain();
        new zzawc("unit/1", "{}", null).writeToParcel(parcel, 0);
        parcel.setDataPosition(4);
        // Overwrites the int at byte 4 of the written request with 8; the test expects reading the
        // altered parcel to end in IllegalArgumentException.
        parcel.writeInt(8);
        parcel.setDataPosition(0);
        try {
            zzawc.CREATOR.createFromParcel(parcel);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void transactionOneAnswersTheCallbackWithTheRequestSignals() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SignalComponent generator = new SignalComponent(app);
        Callback callback = new Callback();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The order here, interface token, wrapped context, the int, the request and the callback
        // binder, must match what transaction 1 reads.
        data.writeInterfaceToken("com.google.android.gms.ads.internal.signals.ISignalGenerator");
        data.writeStrongBinder(ObjectWrapper.wrap(app).asBinder());
        data.writeInt(1);
        new zzawc("unit/1", "{\"tag\":\"home\"}", new zzyd("320x50", 320, 50)).writeToParcel(data, 0);
        data.writeStrongBinder(callback);

        assertTrue(generator.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        // Throws if the generator wrote an exception into the reply.
        reply.readException();
        // The answer may come later on another thread, so the test waits up to 5 seconds for the
        // latch.
        assertTrue(callback.done.await(5, TimeUnit.SECONDS));
        assertEquals("unit/1", callback.signals.getString("ad_unit_id"));
        assertEquals("{\"tag\":\"home\"}", callback.signals.getString("client_params"));
        assertEquals("320x50", callback.signals.getParcelable("ad_size").toString());

        Parcel other = Parcel.obtain();
        other.writeInterfaceToken("com.google.android.gms.ads.internal.signals.ISignalGenerator");
        // An unknown code returns false.
        assertFalse(generator.transact(2, other, Parcel.obtain(), 0));
    }

    @Test
    public void advertisingIdFutureHoldsTheMissingServiceFailure() throws Exception {
        ResultFuture<?> future = new AdIdSignalProvider().getAdIdInfo(RuntimeEnvironment.getApplication());
        // Polls up to 100 times 20 ms, about 2 seconds, for the future to hold its failure.
        for (int i = 0; i < 100 && future.getException() == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(future.getException() instanceof ServiceUnavailableException);
        assertNull(future.get());
    }

    @Test
    public void callbackTaskDeliversSettledResultsAndReportsFailures() {
        final StringBuilder handled = new StringBuilder();
        SignalGenerator generator = new SignalGenerator();
        SignalCallbackTask task = new SignalCallbackTask(generator, new SignalErrorCallback("timeout"), "deliver failed");
        task.run();
        // Before the future is set, running the task delivers nothing.
        assertEquals("", handled.toString());

        generator.future.set(new SignalHolder(new Bundle(), new SignalHolder.Connector(new SignalHolder.Client() {
            @Override
            public void handle(String value) {
                handled.append(value);
            }
        })));
        task.run();
        // Once the future holds a holder, the task passes its error message to the holder's client
        // and records no failure.
        assertEquals("timeout", handled.toString());
        assertNull(generator.lastFailure);

        SignalGenerator broken = new SignalGenerator();
        broken.future.set(new SignalResult(new Bundle()));
        new SignalCallbackTask(broken, new SignalErrorCallback("timeout"), "deliver failed").run();
        // A result that is not a holder makes the task record its own failure message.
        assertEquals("deliver failed", broken.lastFailure);
        // The null provider's future yields null.
        assertNull(new NullSignalProvider().getSignal("unit/1").get());
    }
}

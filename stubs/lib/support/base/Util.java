/*
 * Stand-in for the ad SDK's support code (lib.support.base), which cannot be had here. Its
 * parcel reading is real: fields are written as a header int, the field id in its low 16 bits and
 * the size in its high 16 bits (0xFFFF: the size follows as an int), inside an object header of
 * id 0x4F45 whose size bounds the object.
 */
package lib.support.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.concurrent.Executor;

import app.di.factory.FutureCallback;
import app.di.factory.ResultFuture;

public class Util {
    public static final int OBJECT_HEADER = 0x4F45;

    public static int fieldSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    /**
     * Reads the object header and answers the position where the object ends.
     */
    public static int validateHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = fieldSize(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static String readString(Parcel parcel, int header) {
        int size = fieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = fieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void skipField(Parcel parcel, int header) {
        int size = fieldSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    /**
     * Starts a field of this id; the answer is where finishField writes its size.
     */
    public static int beginField(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void checkRequirement(Object value, Class<?> type) {
        if (value == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    public static void logError(String msg, Throwable error) {
        Log.e("Ads", msg, error);
    }

    /**
     * Tells the callback, on the executor, how the future settled.
     */
    public static <T> void addCallback(final ResultFuture<T> future, final FutureCallback<T> callback, Executor executor) {
        future.addListener(new Runnable() {
            @Override
            public void run() {
                if (future.getException() != null) {
                    callback.onFailure(future.getException());
                } else {
                    callback.onSuccess(future.get());
                }
            }
        }, executor);
    }
}

/*
 * Defines a binder interface with one call that hands a notification, with its package name, id
 * and tag, to another component. Stub.asInterface gives callers the same-process object when the
 * binder holds one. Otherwise it gives a Proxy that marshals the call into a Parcel: first the
 * interface token, then the arguments in a fixed order that the receiving side must read back in
 * the same order.
 */
package app.notification.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface through which notifications are posted over a side channel.
 */
public interface NotificationSideChannel extends IInterface {
    /**
     * Built at class load by replacing each '$' with '.'. The same string is written as the
     * interface token and used for the local lookup, so both sides must agree on it.
     */
    String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    void notify(String packageName, int id, String tag, Notification notification)
            throws RemoteException;

    abstract class ParcelHelper {
        /**
         * Writes 1 followed by the object for a non-null value, or just 0 for null, so the reader
         * can check the marker before unparceling.
         */
        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    abstract class Stub extends Binder implements NotificationSideChannel {
        public static NotificationSideChannel asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(NotificationSideChannel.DESCRIPTOR);
            // A null lookup, or a local object of some other type, means the binder cannot be cast
            // directly, so calls go through a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof NotificationSideChannel)) {
                return new Proxy(binder);
            }
            return (NotificationSideChannel) queryLocalInterface;
        }

        private static class Proxy implements NotificationSideChannel {
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notify(String packageName, int id, String tag, Notification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(id);
                    _data.writeString(tag);

                    ParcelHelper.writeNullableParcelable(_data, notification, 0);

                    // One-way call with no reply parcel: it returns without waiting for the other
                    // side, and no result or remote exception comes back.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

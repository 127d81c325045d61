package com.shared.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What BangService offers to bound clients. The service runs in the app's own process, so onBind
 * hands out a CallbackStub and asInterface gives that same object back to the client.
 */
public interface RemoteService extends IInterface {

    String DESCRIPTOR = "com.shared.lib.RemoteService";

    boolean registerCallback(Callback callback) throws RemoteException;

    boolean unregisterCallback(Callback callback) throws RemoteException;

    void sendMessage(String message) throws RemoteException;

    void sendCommand(String command) throws RemoteException;

    void updateScreenState() throws RemoteException;

    /**
     * A content page with this idx was shown.
     */
    void reportView(String idx) throws RemoteException;

    /**
     * A content page with this idx was tapped.
     */
    void reportClick(String idx) throws RemoteException;

    /**
     * Base of the service-side binder.
     */
    abstract class CallbackStub extends Binder implements RemoteService {

        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the service's own stub behind the binder, or null for a null binder or one that
         * is not a RemoteService of this process.
         */
        public static RemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteService) {
                return (RemoteService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

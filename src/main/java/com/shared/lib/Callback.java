package com.shared.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What a bound client hands to RemoteService.registerCallback to hear from the service.
 */
public interface Callback extends IInterface {

    void onDataReceived(String data) throws RemoteException;

    void onDataChanged(String data) throws RemoteException;

    /**
     * Base of the client-side callback.
     */
    abstract class Stub extends Binder implements Callback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

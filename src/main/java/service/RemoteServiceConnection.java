/*
 * Binds a client to a RemoteService through Android's ServiceConnection and relays its events to
 * one ServiceCallback. On connect, the binder becomes a RemoteService proxy, the private stub is
 * registered with it, and the listener hears onConnected. After that, data the service pushes
 * reaches the same listener through the stub. On disconnect, the stub is unregistered, the proxy
 * is cleared, and the listener is told and dropped. Set the callback before binding so the connect
 * notice has a listener.
 */
package service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.shared.lib.Callback;
import com.shared.lib.RemoteService;

import global.Logger;

public class RemoteServiceConnection implements ServiceConnection {

    private RemoteService remoteService = null;
    private ServiceCallback callback = null;

    /**
     * Binder stub handed to the service; each remote call is passed unchanged to whatever listener
     * is current.
     */
    private Callback remoteCallback = new Callback.Stub() {
        @Override
        public void onDataReceived(String data) throws RemoteException {
            callback.onDataReceived(data);
        }

        @Override
        public void onDataChanged(String data) throws RemoteException {
            callback.onDataChanged(data);
        }
    };

    /**
     * Notifies the listener at most once and then forgets it, so a later binding needs setCallback
     * again to get events.
     */
    private void release() {
        remoteService = null;

        if (callback != null) {
            callback.onDisconnected();
            callback = null;
        }
    }

    public RemoteService getRemoteService() {
        return remoteService;
    }

    public void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }

    public void unregister() {
        try {
            Logger.logWarning("unregisterCallback");
            remoteService.unregisterCallback(remoteCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            remoteService = RemoteService.CallbackStub.asInterface(service);

            // If registration throws, the catch skips onConnected, but the proxy stays assigned.
            remoteService.registerCallback(remoteCallback);
            if (callback != null) {
                callback.onConnected();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        try {
            Logger.logWarning("onServiceDisconnected");
            remoteService.unregisterCallback(remoteCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        release();

    }
}

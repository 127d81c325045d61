/*
 * Listener that RemoteServiceConnection notifies of binding changes and relayed data.
 */
package service;

public interface ServiceCallback {
    void onConnected();

    void onDisconnected();

    void onDataReceived(String data);

    void onDataChanged(String data);
}

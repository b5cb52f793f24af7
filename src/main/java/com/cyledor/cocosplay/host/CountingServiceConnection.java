/*
 * Wraps a ServiceConnection and forwards its connect and disconnect callbacks unchanged. It also
 * keeps a separate counter that acquire raises and release lowers, so callers can tell when the
 * last user has let go.
 */
package com.cyledor.cocosplay.host;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class CountingServiceConnection implements ServiceConnection {

    private int refCount;

    private ServiceConnection connection;

    public CountingServiceConnection(ServiceConnection conn) {
        this.connection = conn;
    }

    // increase ref count when connect
    public void acquire() {
        refCount++;
    }

    // decrease ref count when release
    public void release() {
        // The count never goes below zero: extra release calls leave it at 0.
        if (refCount != 0) {
            refCount--;
        }
    }

    public int getRefCount() {
        return refCount;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        connection.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connection.onServiceDisconnected(name);
    }

}

/*
 * Handles two delayed messages for a supervisor of bound service connections, and each message
 * carries a ConnectionKey in message.obj. What 0 unbinds and forgets a connection whose client set
 * has emptied. What 1 logs a timeout and treats a connection still in state 3 as disconnected.
 * Both hold the lock on the supervisor's connections map, so they never run alongside other code
 * that locks that map. Other message codes return false.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ServiceTimeoutHandler implements Handler.Callback {
    public final ConnectionSupervisor supervisor;

    public ServiceTimeoutHandler(ConnectionSupervisor supervisor) {
        this.supervisor = supervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int i = message.what;
        if (i == 0) {
            // Release a connection that no longer has any clients.
            synchronized (this.supervisor.connections) {
                ConnectionKey key = (ConnectionKey) message.obj;
                ServiceConnectionRecord connection = (ServiceConnectionRecord) this.supervisor.connections.get(key);
                // Only a record with no clients is torn down. A record that gained clients before
                // the message arrived is kept, and an unbound empty record is only removed from
                // the map.
                if (connection != null && connection.clients.isEmpty()) {
                    if (connection.bound) {
                        ConnectionKey connectionKey = connection.key;
                        // The supervisor's pending what 1 message for this key is removed before
                        // unbinding.
                        connection.supervisor.handler.removeMessages(1, connectionKey);
                        ConnectionSupervisor owner = connection.supervisor;
                        owner.tracker.unbindService(owner.context, connection);
                        connection.bound = false;
                        connection.state = 2;
                    }
                    this.supervisor.connections.remove(key);
                }
            }
            return true;
        } else if (i != 1) {
            return false;
        } else {
            // The service did not answer the bind request in time.
            synchronized (this.supervisor.connections) {
                ConnectionKey key2 = (ConnectionKey) message.obj;
                ServiceConnectionRecord connection2 = (ServiceConnectionRecord) this.supervisor.connections.get(key2);
                if (connection2 != null && connection2.state == 3) {
                    String keyText = String.valueOf(key2);
                    // The capacity adds 47, the length of the fixed prefix, to the key text, so
                    // the builder does not need to grow.
                    StringBuilder sb = new StringBuilder(keyText.length() + 47);
                    sb.append("Timeout waiting for ServiceConnection callback ");
                    sb.append(keyText);
                    Log.e("GmsClientSupervisor", sb.toString(), new Exception());
                    ComponentName componentName = connection2.componentName;
                    // When the record has no component name, a placeholder ComponentName with
                    // class unknown is passed to onServiceDisconnected.
                    if (componentName == null) {
                        key2.getClass();
                        componentName = null;
                    }
                    if (componentName == null) {
                        key2.getClass();
                        componentName = new ComponentName("com.google.android.gms", "unknown");
                    }
                    connection2.onServiceDisconnected(componentName);
                }
            }
            return true;
        }
    }
}

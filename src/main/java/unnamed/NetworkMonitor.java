/*
 * Follows the device's default network and reports each change to a single NetworkCallback as a
 * generation number and a NetworkReason. startMonitoring stores the callback, registers
 * NetworkMonitorCallback with ConnectivityManager and then reports the active network itself.
 * onNetworkAvailable and onNetworkLost raise the generation only when the tracked network really
 * changes, and they call the callback after leaving the lock. stopMonitoring clears the callback
 * and unregisters, or leaves the unregister to startMonitoring if registration is still running.
 * These methods read and write the shared fields only under monitoringLock.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.calnomex.livevoiceinterpreter.InterpreterService;

public final class NetworkMonitor {
    public NetworkCallback networkChangeCallback;
    public Network currentNetwork = null;
    /**
     * Reset to 0 by startMonitoring and raised once per change of currentNetwork, so repeated
     * reports of the same network pass the same number.
     */
    public long networkGeneration;
    public boolean networkMonitoring;
    /**
     * True while registerDefaultNetworkCallback is running. During that time stopMonitoring only
     * sets pendingNetworkCallbackUnregister instead of unregistering, so it does not race the
     * registration.
     */
    public boolean pendingNetworkCallback;
    public boolean pendingNetworkCallbackUnregister;
    public final Object monitoringLock = new Object();
    public final NetworkMonitorCallback networkCallback = new NetworkMonitorCallback(this);
    public final ConnectivityManager connectivityManager;

    /**
     * The manager can be null. startMonitoring then only logs a warning, and stopMonitoring
     * returns true without unregistering.
     */
    public NetworkMonitor(InterpreterService interpreterService) {
        this.connectivityManager = interpreterService.getSystemService(ConnectivityManager.class);
    }

    /** The default network as it is now, for log lines. */
    public static NetworkReason get(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // A null manager or no active network gives DISCONNECTED, and any runtime exception from
        // the queries gives QUERY_FAILED instead of propagating.
        try {
            Network network = manager == null ? null : manager.getActiveNetwork();
            return network == null ? NetworkReason.DISCONNECTED : NetworkReason.fromCapabilities(manager.getNetworkCapabilities(network));
        } catch (RuntimeException e) {
            return NetworkReason.QUERY_FAILED;
        }
    }

    /**
     * Does nothing without a callback or for a null network. Right after start, reports of A, A,
     * then B pass generations 1, 1, 2, and the callback runs only after monitoringLock is
     * released.
     */
    public final void onNetworkAvailable(Network network, NetworkReason cameraSession) {
        NetworkCallback changeCallback;
        long generation;
        synchronized (this.monitoringLock) {
            if (this.networkChangeCallback == null || network == null) {
                return;
            }
            if (!network.equals(this.currentNetwork)) {
                this.currentNetwork = network;
                this.networkGeneration++;
            }
            changeCallback = this.networkChangeCallback;
            generation = this.networkGeneration;
        }
        changeCallback.onChange(generation, cameraSession);
    }

    /**
     * With no callback it does nothing. The generation rises only if a network was being tracked,
     * so a second loss in a row passes the same number as the first.
     */
    public final void onNetworkLost(NetworkReason cameraSession) {
        NetworkCallback changeCallback;
        long generation;
        synchronized (this.monitoringLock) {
            changeCallback = this.networkChangeCallback;
            if (changeCallback != null) {
                if (this.currentNetwork != null) {
                    this.currentNetwork = null;
                    this.networkGeneration++;
                }
                generation = this.networkGeneration;
            } else {
                return;
            }
        }
        changeCallback.onChange(generation, cameraSession);
    }

    /**
     * Throws IllegalStateException while an earlier registration is still marked active, so a
     * stopMonitoring call must have succeeded first.
     */
    public final void startMonitoring(NetworkCallback changeCallback) {
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager == null) {
            AppLog.warn("ConnectivityManager unavailable");
            return;
        }
        // Stays true unless registerDefaultNetworkCallback itself throws, which tells the outer
        // handler whether the system holds the callback.
        boolean registered = true;
        synchronized (this.monitoringLock) {
            if (this.networkMonitoring) {
                throw new IllegalStateException("Previous network callback is still registered");
            }
            this.networkChangeCallback = changeCallback;
            this.currentNetwork = null;
            this.networkGeneration = 0L;
            this.pendingNetworkCallback = true;
            this.pendingNetworkCallbackUnregister = false;
        }
        try {
            try {
                connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
            } catch (RuntimeException e) {
                registered = false;
                throw e;
            }
            boolean unregisterNow;
            synchronized (this.monitoringLock) {
                this.pendingNetworkCallback = false;
                this.networkMonitoring = true;
                // Monitoring was stopped or replaced while the callback was being registered
                unregisterNow = this.pendingNetworkCallbackUnregister || this.networkChangeCallback != changeCallback;
            }
            // An IllegalArgumentException means the callback was already gone and counts as
            // success. Any other failure throws, and the outer handler then leaves
            // networkMonitoring true so a later stopMonitoring can retry.
            if (unregisterNow) {
                boolean unregistered;
                try {
                    connectivityManager.unregisterNetworkCallback(this.networkCallback);
                    unregistered = true;
                } catch (IllegalArgumentException e) {
                    // The callback was no longer registered
                    unregistered = true;
                } catch (RuntimeException e) {
                    unregistered = false;
                }
                if (!unregistered) {
                    throw new IllegalStateException("Network callback unregister failed");
                }
                synchronized (this.monitoringLock) {
                    this.networkMonitoring = false;
                }
                return;
            }
            // Reports the state at registration directly: no network goes through onNetworkLost as
            // DISCONNECTED, and a failed lookup goes through it as QUERY_FAILED.
            Network activeNetwork;
            try {
                activeNetwork = connectivityManager.getActiveNetwork();
            } catch (RuntimeException e) {
                onNetworkLost(NetworkReason.QUERY_FAILED);
                return;
            }
            if (activeNetwork == null) {
                onNetworkLost(NetworkReason.DISCONNECTED);
                return;
            }
            NetworkReason limitations;
            try {
                limitations = NetworkReason.fromCapabilities(connectivityManager.getNetworkCapabilities(activeNetwork));
            } catch (RuntimeException e) {
                limitations = NetworkReason.QUERY_FAILED;
            }
            onNetworkAvailable(activeNetwork, limitations);
        } catch (RuntimeException e) {
            synchronized (this.monitoringLock) {
                this.pendingNetworkCallback = false;
                if (!registered) {
                    this.networkMonitoring = false;
                }
                if (this.networkChangeCallback == changeCallback) {
                    this.networkChangeCallback = null;
                }
                this.currentNetwork = null;
            }
            throw e;
        }
    }

    /**
     * Returns false when the unregister failed or was deferred to a running startMonitoring,
     * otherwise true. A callback other than the current one returns true at once with no change.
     */
    public final boolean stopMonitoring(NetworkCallback changeCallback) {
        boolean stopped;
        boolean wasMonitoring;
        synchronized (this.monitoringLock) {
            NetworkCallback current = this.networkChangeCallback;
            stopped = true;
            if (current == null || current == changeCallback) {
                if (current == changeCallback) {
                    this.networkChangeCallback = null;
                }
                this.currentNetwork = null;
                if (!this.pendingNetworkCallback) {
                    wasMonitoring = this.networkMonitoring;
                } else {
                    // Registration is in progress; startMonitoring unregisters once it finishes
                    this.pendingNetworkCallbackUnregister = true;
                    return false;
                }
            } else {
                return true;
            }
        }
        if (wasMonitoring) {
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (connectivityManager == null) {
                return stopped;
            }
            // IllegalArgumentException means the system had already dropped the callback and still
            // counts as stopped. Other failures keep networkMonitoring true so a later call can
            // retry.
            try {
                connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } catch (IllegalArgumentException e) {
                // The callback was no longer registered
            } catch (RuntimeException e) {
                stopped = false;
            }
            if (!stopped) {
                return stopped;
            }
            synchronized (this.monitoringLock) {
                this.networkMonitoring = false;
            }
        }
        return stopped;
    }
}

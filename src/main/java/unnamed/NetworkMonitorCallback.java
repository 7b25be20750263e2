/*
 * Forwards the system's default-network callbacks to a NetworkMonitor. A capability change becomes
 * onNetworkAvailable with the classified capabilities, and a loss becomes onNetworkLost with
 * DISCONNECTED.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** The system callback of a NetworkMonitor's default-network registration. */
public final class NetworkMonitorCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkMonitorCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
        monitor.onNetworkAvailable(network, NetworkReason.fromCapabilities(caps));
    }

    @Override
    public void onLost(Network network) {
        // The lost Network itself is not passed on; the monitor only learns the reason.
        monitor.onNetworkLost(NetworkReason.DISCONNECTED);
    }
}

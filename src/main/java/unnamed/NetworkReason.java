/*
 * Immutable value built either from NetworkCapabilities or as one of three shared failure
 * constants. Each constant is unusable and unvalidated with transport none, and only its label
 * tells them apart. describe turns any value into one log fragment.
 */
package unnamed;

import android.net.NetworkCapabilities;

/**
 * What the default network looks like to the interpreter: usable for the internet, validated,
 * its transport, or why nothing is known (the monitor failed, the query failed, disconnected).
 */
public final class NetworkReason {
    public static final NetworkReason MONITOR_FAILED = new NetworkReason("monitor_failed", false, false, "none");
    public static final NetworkReason QUERY_FAILED = new NetworkReason("query_failed", false, false, "none");
    public static final NetworkReason DISCONNECTED = new NetworkReason("disconnected", false, false, "none");

    public final String label;
    public final boolean usable;
    public final boolean validated;
    public final String transport;

    public NetworkReason(String label, boolean usable, boolean validated, String transport) {
        this.label = label;
        this.usable = usable;
        this.validated = validated;
        this.transport = transport;
    }

    public static NetworkReason fromCapabilities(NetworkCapabilities caps) {
        if (caps == null) {
            // A null capability object counts as a failed query, not as a disconnect.
            return QUERY_FAILED;
        }
        // The first matching transport wins, in the order Wi-Fi, cellular, ethernet, VPN. A
        // network with both Wi-Fi and VPN transports reports wifi, and one with none of the four
        // reports other.
        String transport = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
                : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular"
                : caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet"
                : caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "vpn" : "other";
        boolean internet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean validated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Internet without validation gives label available, usable true and validated false.
        // Validation without internet still gives validated false, usable false and label
        // no_internet.
        return new NetworkReason(internet ? "available" : "no_internet", internet, internet && validated, transport);
    }

    public String describe() {
        return "network=" + label + " transport=" + transport + " validated=" + validated;
    }
}

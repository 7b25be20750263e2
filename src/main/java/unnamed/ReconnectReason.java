/*
 * Maps a reconnect kind to a fixed label through a switch; only kinds 1, 5, 10, 12 and 13 have a
 * label of their own.
 */
package unnamed;

/** Log labels of the reasons a live session reconnects, by the kind its status reports carry. */
public final class ReconnectReason {
    private ReconnectReason() {
    }

    public static String label(int kind) {
        switch (kind) {
            case 1:
                return "setup_retry";
            case 5:
                return "network";
            case 10:
                return "go_away";
            case 12:
                return "inbound_watchdog";
            case 13:
                return "session_ended";
            default:
                // Any other kind, including negative ones, is logged as other.
                return "other";
        }
    }
}

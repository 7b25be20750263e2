/*
 * Maps purpose names to the codes 1 to 5 used by CaptureWorkspace.
 */
package unnamed;

public abstract class CapturePurposes {
    /** Purpose names as CaptureWorkspace writes them; any other name fails. */
    public static int parsePurpose(String name) {
        switch (name) {
            case "ACTIVE_INPUT": return 1;
            case "RETRY_CHECKPOINT": return 2;
            case "SUPPLEMENT": return 3;
            case "TEMPORARY": return 4;
            case "USER_KEPT": return 5;
            // Any unknown name ends here. A null name never reaches the switch cases, because
            // switching on a null String throws NullPointerException.
            default: throw new IllegalArgumentException("Unknown capture purpose " + name);
        }
    }
}

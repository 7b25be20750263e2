/*
 * forMode builds a new array on every call, so a caller may reorder or change it without affecting
 * later calls.
 */
package unnamed;

/**
 * The vision models a request type may use, in the order they are tried. 1 is a book request with
 * frames, 2 a book request without frames, and any other type a street request.
 */
public final class EndpointNames {
    private EndpointNames() {
    }

    public static String[] forMode(int mode) {
        switch (mode) {
            case 1:
                return new String[]{"models/gemini-3.5-flash-lite", "models/gemini-3.1-flash-lite",
                        "models/gemini-3.6-flash", "models/gemini-3.8-flash", "models/gemma-4-31b-it",
                        "models/gemma-4-26b-a4b-it"};
            case 2:
                // Holds the same six names as mode 1, but mode 1's last two move up to third and
                // fourth place.
                return new String[]{"models/gemini-3.5-flash-lite", "models/gemini-3.1-flash-lite",
                        "models/gemma-4-31b-it", "models/gemma-4-26b-a4b-it", "models/gemini-3.6-flash",
                        "models/gemini-3.8-flash"};
            default:
                // Gives the first four names of mode 1 in the same order; the other two never
                // appear.
                return new String[]{"models/gemini-3.5-flash-lite", "models/gemini-3.1-flash-lite",
                        "models/gemini-3.6-flash", "models/gemini-3.8-flash"};
        }
    }
}

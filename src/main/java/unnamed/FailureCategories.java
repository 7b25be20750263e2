/*
 * The fixed set of category names: the linked set keeps them in listed order and the wrapper makes
 * the set read-only.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The connection failure categories the live socket logs. */
public final class FailureCategories {
    public static final Set known = Collections.unmodifiableSet(new LinkedHashSet(Arrays.asList(
            "dns", "tls", "timeout", "connect", "eof", "io", "other")));

    private FailureCategories() {
    }
}

/*
 * Pairs an action with a package name as a value, so that two keys built from equal strings find
 * the same map entry.
 */
package unnamed;

import java.util.Objects;

/**
 * Identifies one service binding of the supervisor: the intent action and the package serving it.
 */
public final class ConnectionKey {
    public final String action;
    public final String packageName;

    public ConnectionKey(String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
    }

    /**
     * Both fields are compared with Objects.equals, so a key whose action or package is null still
     * equals another key with the same nulls.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof ConnectionKey && Objects.equals(action, ((ConnectionKey) other).action)
                && Objects.equals(packageName, ((ConnectionKey) other).packageName);
    }

    /**
     * Hashes the same two fields that equals compares, which keeps equal keys in one bucket.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(action, packageName);
    }

    @Override
    public final String toString() {
        return action + " in " + packageName;
    }
}

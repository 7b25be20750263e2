/*
 * Immutable rule set that decides whether a quirk class is active. A forced-on set wins first,
 * then a forced-off set. Otherwise the quirk applies only when both the global flag and the device
 * report it. Equality and hashing cover all three fields.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class QuirkSettings {

    public final boolean enabledWhenDeviceHasQuirk;
    public final Set forceEnabledQuirks;
    public final Set forceDisabledQuirks;

    public QuirkSettings(boolean enabledWhenDeviceHasQuirk, HashSet forceEnabled, HashSet forceDisabled) {
        super();
        this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
        // A null set becomes the shared empty set, and any other is copied, so later changes to
        // the caller's set do not reach these settings.
        this.forceEnabledQuirks = forceEnabled == null ? Collections.EMPTY_SET : new HashSet(forceEnabled);
        this.forceDisabledQuirks = forceDisabled == null ? Collections.EMPTY_SET : new HashSet(forceDisabled);
    }

    public final boolean isQuirkEnabled(Class quirk, boolean deviceHasQuirk) {
        // A class in both sets counts as enabled because the forced-on check runs first. Likewise,
        // with enabledWhenDeviceHasQuirk false, a forced-on quirk still returns true.
        if(this.forceEnabledQuirks.contains(quirk)) {
            return true;
        }

        return !this.forceDisabledQuirks.contains(quirk) && this.enabledWhenDeviceHasQuirk && deviceHasQuirk;
    }

    @Override
    public final boolean equals(Object other) {
        if(!(other instanceof QuirkSettings)) {
            return false;
        }

        if(this == other) {
            return true;
        }

        QuirkSettings settings = (QuirkSettings)other;
        return this.enabledWhenDeviceHasQuirk == settings.enabledWhenDeviceHasQuirk && Objects.equals(this.forceEnabledQuirks, settings.forceEnabledQuirks) && Objects.equals(this.forceDisabledQuirks, settings.forceDisabledQuirks);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Boolean.valueOf(this.enabledWhenDeviceHasQuirk), this.forceEnabledQuirks, this.forceDisabledQuirks);
    }

    @Override
    public final String toString() {
        return "QuirkSettings{enabledWhenDeviceHasQuirk=" + this.enabledWhenDeviceHasQuirk + ", forceEnabledQuirks=" + this.forceEnabledQuirks + ", forceDisabledQuirks=" + this.forceDisabledQuirks + "}";
    }
}

/*
 * Runs as a callback with QuirkSettings. It filters a fixed quirk registry by asking the settings
 * about each quirk's class, passing true, and publishes the kept quirks as a ComponentList in a
 * static field.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Kind 1 builds the device quirk list when the quirk settings change: each quirk this device has
 * is kept when the settings enable it. Kind 2 does the same for the camera2 quirks.
 */
public final class ResultMapper implements ResultCallback4 {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        QuirkSettings settings = (QuirkSettings) result;
        ArrayList enabled = new ArrayList();
        // Any kind other than 2 takes the general list and the ServiceBootstrap field.
        for (Object quirk : (kind == 2 ? CoreQuirkRegistry.CAMERA2_QUIRKS : CoreQuirkRegistry.QUIRKS).items) {
            if (settings.isQuirkEnabled(quirk.getClass(), true)) {
                enabled.add(quirk);
            }
        }
        if (kind == 2) {
            AppBootstrap.sharedClient = new ComponentList(enabled);
            return;
        }
        ServiceBootstrap.serviceInstance = new ComponentList(enabled);
    }
}

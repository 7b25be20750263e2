package unnamed;

import java.util.ArrayList;

/**
 * Kind 1 builds the device quirk list when the quirk settings change: each quirk this device has
 * is kept when the settings enable it.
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
        for (Object quirk : CoreQuirkRegistry.QUIRKS.items) {
            if (settings.isQuirkEnabled(quirk.getClass(), true)) {
                enabled.add(quirk);
            }
        }
        ServiceBootstrap.serviceInstance = new ComponentList(enabled);
    }
}

/*
 * Shared callable whose call reads the static MobileVisionBase.K into a local and returns null.
 */
package unnamed;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

public final class MobileVisionInitCallable implements Callable {
    public static final MobileVisionInitCallable INSTANCE = new MobileVisionInitCallable();

    @Override
    public final Object call() {
        LogTag tag = MobileVisionBase.K;
        return null;
    }
}

/*
 * Records once, at construction, whether one specific camera quirk applies, chosen by an integer
 * type, and offers checks that consult that flag before inspecting capture requests. The static
 * applyFlashOff builds a copy of a capture configuration with the flash forced off.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public final class CameraQuirks {
    public final boolean enabled;

    /**
     * Both lookups count a non-null result as present. A type other than 2 or 3 checks
     * StillCaptureFlashStopRepeatingQuirk, so an unexpected type does not fail.
     */
    public CameraQuirks(int quirkType) {
        switch (quirkType) {
            case 2:
                this.enabled = CoreQuirkRegistry.QUIRKS.getQuirk(SurfaceOrderQuirk.class) != null;
                break;
            case 3:
                this.enabled = AppBootstrap.sharedClient.getQuirk(TorchIsClosedAfterImageCapturingQuirk.class) != null;
                break;
            default:
                this.enabled = AppBootstrap.sharedClient.getQuirk(StillCaptureFlashStopRepeatingQuirk.class) != null;
                break;
        }
    }

    /**
     * Searches the given list instead of a global registry: type 4 means UseTorchAsFlashQuirk, and
     * any other value means Preview3AThreadCrashQuirk.
     */
    public CameraQuirks(ComponentList quirks, int quirkType) {
        switch (quirkType) {
            case 4:
                this.enabled = quirks.containsInstanceOf(UseTorchAsFlashQuirk.class);
                break;
            default:
                this.enabled = quirks.containsInstanceOf(Preview3AThreadCrashQuirk.class);
                break;
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The copy keeps the base template type, surfaces and implementation options, then adds an
     * option setting FLASH_MODE to 0, which camera2 defines as FLASH_MODE_OFF.
     */
    public static CaptureSettings applyFlashOff(CaptureSettings baseConfig) {
        AutoFocusCheck builder = new AutoFocusCheck();
        builder.templateType = baseConfig.templateType;
        for (ActionTarget listener : (Iterable<ActionTarget>) Collections.unmodifiableList(baseConfig.surfaces)) {
            ((Set) builder.surfaces).add(listener);
        }
        AttributeBundle implementationOptions = baseConfig.implementationOptions;
        builder.addImplementationOptions(implementationOptions);
        MutableAttributeSet mutableOptions = MutableAttributeSet.create();
        mutableOptions.insertOption(CameraImplOptions.requestKey(CaptureRequest.FLASH_MODE), 0);
        AttributeBundle configOptions = AttributeBundle.copyOf(mutableOptions);
        builder.addImplementationOptions(new CameraImplOptions(11, configOptions));
        return builder.build();
    }


    /**
     * True only when the quirk is enabled, the caller needs flash, and at least one request has
     * FLASH_MODE 2 (FLASH_MODE_TORCH); requests without a flash mode are skipped. Example: modes
     * [null, 0, 2] give true at the third request.
     */
    public boolean containsFlashTorch(ArrayList<CaptureRequest> requests, boolean needsFlashMode) {
        if (!this.enabled || !needsFlashMode) {
            return false;
        }
        for (CaptureRequest request : requests) {
            Integer flashMode = request.get(CaptureRequest.FLASH_MODE);
            if (flashMode != null && flashMode.intValue() == 2) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same gating as containsFlashTorch, but matches AE modes 2 and 3, which camera2 defines as
     * ON_AUTO_FLASH and ON_ALWAYS_FLASH; mode 4, auto flash with red-eye, does not match.
     */
    public boolean containsAeFlashMode(ArrayList<CaptureRequest> requests, boolean needsFlashMode) {
        if (!this.enabled || !needsFlashMode) {
            return false;
        }
        for (CaptureRequest request : requests) {
            int aeMode = request.get(CaptureRequest.CONTROL_AE_MODE);
            if (aeMode == 2 || aeMode == 3) {
                return true;
            }
        }
        return false;
    }
}

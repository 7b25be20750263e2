/*
 * Collects the parts of a capture request, namely template type, target surfaces, implementation
 * options and capture callbacks, and build() turns them into a CaptureSettings, putting surfaces
 * and callbacks into new lists. The static helpers read a TotalCaptureResult. isComplete decides
 * from the flash mode whether the flash fires, and isConverged whether focus, exposure and white
 * balance have settled. Missing AF or AWB state counts as ready, so a result that does not report
 * them does not hold back a capture.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Builds a CaptureSettings; also holds the 3A checks a still capture waits on. */
public final class AutoFocusCheck {
    /**
     * Stays -1 until a caller sets it; build() passes it through unchanged.
     */
    public int templateType = -1;
    /**
     * The LinkedHashSet drops duplicate surfaces while keeping the order they were added.
     */
    public Set surfaces = new LinkedHashSet();
    public MutableAttributeSet implementationOptions = MutableAttributeSet.create();
    public final ArrayList cameraCaptureCallbacks = new ArrayList();

    public final void addImplementationOptions(AttributeSet2 config) {
        for (Object item : config.optionKeys()) {
            CaptureOption option = (CaptureOption) item;
            this.implementationOptions.insert(option, config.getEntry(option), config.getValue(option));
        }
    }

    public final void addCameraCaptureCallback(CameraCallback callback) {
        // Duplicates are found by equals, so adding the same callback twice registers it once, in
        // its first position.
        if (!this.cameraCaptureCallbacks.contains(callback)) {
            this.cameraCaptureCallbacks.add(callback);
        }
    }

    public final void addAllCameraCaptureCallbacks(List callbacks) {
        for (Object callback : callbacks) {
            addCameraCaptureCallback((CameraCallback) callback);
        }
    }

    public final CaptureSettings build() {
        return new CaptureSettings(new ArrayList(this.surfaces), AttributeBundle.copyOf(this.implementationOptions), this.templateType, false,
                new ArrayList(this.cameraCaptureCallbacks), false, TagMap.EMPTY, null);
    }

    /**
     * Whether the flash fires for this flash mode: 1 always, 0 (auto) when auto-exposure asks
     * for it, any other mode never.
     */
    public static boolean isComplete(int flashMode, TotalCaptureResult result) {
        switch (flashMode) {
            case 1:
                return true;
            case 0:
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // The null check guards the unboxing, since a result may not carry the AE state.
                return aeState != null && aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED;
            default:
                return false;
        }
    }

    /** Whether focus, exposure and white balance have settled for a still capture. */
    public static boolean isConverged(TotalCaptureResult result, boolean torchAsFlash) {
        if (result == null) {
            return false;
        }
        Integer afMode = result.get(CaptureResult.CONTROL_AF_MODE);
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        // AF is ready when off, absent, or in a settled passive or locked state; a scanning state
        // keeps it false.
        boolean afReady = afMode == null || afMode == CaptureResult.CONTROL_AF_MODE_OFF || afState == null
                || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED
                || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
        Integer aeMode = result.get(CaptureResult.CONTROL_AE_MODE);
        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        boolean aeOff = aeMode != null && aeMode == CaptureResult.CONTROL_AE_MODE_OFF;
        boolean aeReady;
        // With the torch standing in for flash, AE must report CONVERGED or FLASH_REQUIRED unless
        // it is off; a missing state or LOCKED is not enough here, unlike the normal path.
        if (torchAsFlash) {
            aeReady = aeOff || (aeState != null && (aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED));
        } else {
            aeReady = aeOff || aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                    || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED || aeState == CaptureResult.CONTROL_AE_STATE_LOCKED;
        }
        Integer awbMode = result.get(CaptureResult.CONTROL_AWB_MODE);
        Integer awbState = result.get(CaptureResult.CONTROL_AWB_STATE);
        // AWB is ready when off, unreported, converged or locked, so a SEARCHING state makes the
        // whole check false.
        boolean awbReady = (awbMode != null && awbMode == CaptureResult.CONTROL_AWB_MODE_OFF) || awbState == null
                || awbState == CaptureResult.CONTROL_AWB_STATE_CONVERGED || awbState == CaptureResult.CONTROL_AWB_STATE_LOCKED;
        return afReady && aeReady && awbReady;
    }
}

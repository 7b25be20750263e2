/*
 * Records which of three camera quirks are present and, when at least one is, closes a given list
 * of deferrable surfaces. The texture-view flag is read from the secondary component list and the
 * other two from the primary one, so callers must not swap the two lists.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.internal.compat.quirk.TextureViewIsClosedQuirk;

import java.util.ArrayList;

public final class CameraQuirks2 {
    public final boolean textureViewClosed;
    public final boolean previewOrientationIncorrect;
    public final boolean secondarySessionFail;


    public CameraQuirks2(boolean textureViewClosed, boolean previewOrientationIncorrect, boolean secondarySessionFail) {
        this.textureViewClosed = textureViewClosed;
        this.previewOrientationIncorrect = previewOrientationIncorrect;
        this.secondarySessionFail = secondarySessionFail;
    }

    /**
     * Each flag is true only when the matching list holds an instance of that quirk class.
     */
    public CameraQuirks2(
            ComponentList primaryComponents, ComponentList secondaryComponents) {
        textureViewClosed =
                secondaryComponents.containsInstanceOf(TextureViewIsClosedQuirk.class);
        previewOrientationIncorrect =
                primaryComponents.containsInstanceOf(PreviewOrientationIncorrectQuirk.class);
        secondarySessionFail = primaryComponents.containsInstanceOf(ConfigureSurfaceToSecondarySessionFailQuirk.class);
    }

    public void closeDeferrableSurfaces(ArrayList<ActionTarget> deferrableSurfaces) {
        // Surfaces are only force-closed when one of the quirks applies.
        if (!textureViewClosed && !previewOrientationIncorrect && !secondarySessionFail) {
            return;
        }

        // A null list closes nothing and logs nothing. An empty list still logs the debug line,
        // because the log call sits outside the loop.
        if (deferrableSurfaces != null) {
            for (ActionTarget deferrableSurface : deferrableSurfaces) {
                deferrableSurface.close();
            }
            AppLog2.debug("ForceCloseDeferrableSurface", "deferrableSurface closed");
        }
    }
}

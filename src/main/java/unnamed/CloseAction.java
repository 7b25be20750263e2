/*
 * Callback that closes a held resource when invoked and ignores the image passed to it. Only the
 * constructor's second resource argument is stored. Both branches chosen by kind read
 * ImageProcessingUtil.a and then close that resource.
 */
package unnamed;

import androidx.camera.core.ImageProcessingUtil;

public final class CloseAction implements ThrowingCallback {
    public final int kind;
    public final CloseableResource resource;

    public CloseAction(CloseableResource resource, CloseableResource closeableResource, int i) {
        this.kind = i;
        this.resource = closeableResource;
    }

    @Override
    public final void invoke(ObservedImage observedImage) throws Exception {
        AutoCloseable closeable = this.resource;
        switch (this.kind) {
            case 0: {
                int unused = ImageProcessingUtil.a;
                // Any exception thrown by close propagates to the caller, as invoke declares
                // throws Exception.
                closeable.close();
                return;
            }
            default: {
                int unused = ImageProcessingUtil.a;
                closeable.close();
                return;
            }
        }
    }
}

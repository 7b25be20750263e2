/*
 * Surface2 that holds no state: setters and release ignore their input, getBounds returns a new
 * empty Rect on each call, getPresenter returns null, and buildLayer returns an already completed
 * future of an empty list.
 */
package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 空实现 — 所有操作都不做任何事。
 */
public final class NullOverlay implements Surface2 {
    @Override
    public final void release() {
    }

    @Override
    public final Rect getBounds() {
        return new Rect();
    }

    @Override
    public final void setVisibility(int visible) {
    }

    @Override
    public final CaptureSequence buildLayer(ArrayList list, int a, int b) {
        return FutureUtils.immediateFuture(Collections.EMPTY_LIST);
    }

    @Override
    public final void setListener(ImageSink l) {
    }

    @Override
    public final AttributeSet2 getPresenter() {
        return null;
    }

    @Override
    public final void setPresenter(AttributeSet2 l) {
    }
}

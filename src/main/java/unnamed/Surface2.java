/*
 * Declares a surface contract with presenter and listener setters, bounds, visibility, layer
 * building and release; its defaults ignore events and return an already-completed placeholder.
 */
package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;

public interface Surface2 {

  AttributeSet2 getPresenter();

  void release();

  Rect getBounds();

  void setVisibility(int visibility);

  NullOverlay DEFAULT = new NullOverlay();

  CaptureSequence buildLayer(ArrayList usages, int type, int mods);


  void setPresenter(AttributeSet2 surface);

  void setListener(ImageSink imageHandler);

  default void onEvent(Store event) {}

  default CaptureSequence createPlaceholder(int bufferType, int composition) {
    return FutureUtils.immediateFuture(new DefaultSpecProvider());
  }

}

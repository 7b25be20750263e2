/*
 * Wraps another capture surface and forwards every call to it, except that buildLayer may reroute
 * the request, depending on which constructor set the mode. Mode 0 and the byte constructor leave
 * state at 0, so buildLayer is forwarded unchanged. Mode 1 accepts exactly one capture config and
 * wraps the delegate's placeholder in a chain of asynchronous steps.
 */
package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DelegatingCaptureSession implements Surface2 {
   public final Surface2 delegate;
   /**
    * Holds the delegate in mode 0, the callback in mode 1, and stays null with the byte
    * constructor.
    */
   public Object config;
   public int state;

   public DelegatingCaptureSession(Surface2 delegate) {
      this.state = 0;
      this.config = delegate;
      this.delegate = delegate;
   }

   public DelegatingCaptureSession(Surface2 delegate, CaptureCallback callback) {
      this.state = 1;
      this.config = callback;
      this.delegate = delegate;
   }

   public DelegatingCaptureSession(Surface2 delegate, byte unused) {
      this.delegate = delegate;
   }

   @Override
   public CaptureSequence buildLayer(ArrayList layerInfo, int width, int height) {
      switch (this.state) {
         case 0:
            return this.delegate.buildLayer(layerInfo, width, height);
         case 1:
            // Throws unless layerInfo holds exactly one entry, because the single-element future
            // list below carries only one result.
            Preconditions2.checkArgument("Only support one capture config.", layerInfo.size() == 1);
            CaptureSequence placeholder = this.delegate.createPlaceholder(width, height);
            // Chains three async steps, each starting when the previous future completes and
            // running on the completing thread through the direct executor: a transform with code
            // 2, a dispatch through this session with the layer info, then a transform with code
            // 3.
            List futures = Collections.singletonList(FutureUtils.transformAsync(FutureUtils.transformAsync(FutureUtils.transformAsync(FutureWrapper.wrap(placeholder), new FutureTransform2(placeholder, 2), DirectExecutor.getInstance()), new DispatchAdapter(this, layerInfo, 16), DirectExecutor.getInstance()), new FutureTransform2(placeholder, 3), DirectExecutor.getInstance()));
            return new CaptureResultSequence(new ArrayList(futures), true, DirectExecutor.getInstance());
         default:
            return this.delegate.buildLayer(layerInfo, width, height);
      }
   }

   @Override
   public final CaptureSequence createPlaceholder(int width, int height) {
      return this.delegate.createPlaceholder(width, height);
   }

   @Override
   public final Rect getBounds() {
      return this.delegate.getBounds();
   }

   @Override
   public final void onEvent(Store store) {
      this.delegate.onEvent(store);
   }

   @Override
   public final void setVisibility(int visibility) {
      this.delegate.setVisibility(visibility);
   }

   @Override
   public final AttributeSet2 getPresenter() {
      return this.delegate.getPresenter();
   }

   @Override
   public final void setPresenter(AttributeSet2 presenter) {
      this.delegate.setPresenter(presenter);
   }

   @Override
   public final void release() {
      this.delegate.release();
   }

   @Override
   public final void setListener(ImageSink output) {
      this.delegate.setListener(output);
   }
}

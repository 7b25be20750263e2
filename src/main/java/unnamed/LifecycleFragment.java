/*
 * A platform Fragment that keeps named LifecycleCallback instances alongside its own lifecycle.
 * Every override calls the superclass first, then visits the registered callbacks, except
 * onSaveInstanceState when outState is null. Saved state is per key: onSaveInstanceState writes
 * one Bundle under each callback's map key, and onCreate looks that key up when state is restored.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

// The registered callbacks are only null-checked on each lifecycle event.
public final class LifecycleFragment extends Fragment implements LifecycleCallbackHost {
  /**
   * Keys are strings that double as Bundle keys; Collections.synchronizedMap locks each single
   * call, but a loop over one of its views is covered only while the caller holds the map's lock.
   */
  public final Map callbacks = Collections.synchronizedMap(new ArrayMap());

  static {
    new WeakHashMap();
  }

  public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    super.dump(prefix, fd, writer, args);
    Iterator iterator = this.callbacks.values().iterator();

    while(iterator.hasNext()) {
      LifecycleCallback callback = (LifecycleCallback)iterator.next();
      callback.getClass();
    }

  }

  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Iterator iterator = this.callbacks.values().iterator();

    while(iterator.hasNext()) {
      LifecycleCallback callback = (LifecycleCallback)iterator.next();
      callback.getClass();
    }

  }

  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Iterator iterator = this.callbacks.entrySet().iterator();

    while(iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      LifecycleCallback callback = (LifecycleCallback)entry.getValue();
      // savedInstanceState is null on a fresh creation, so keys are only looked up when restoring.
      if (savedInstanceState != null) {
        savedInstanceState.getBundle((String)entry.getKey());
      }
      callback.getClass();
    }

  }

  public final void onDestroy() {
    // Callbacks are visited after the superclass teardown, the same super-first order as every
    // other event.
    super.onDestroy();
    Iterator iterator = this.callbacks.values().iterator();

    while(iterator.hasNext()) {
      LifecycleCallback callback = (LifecycleCallback)iterator.next();
      callback.getClass();
    }

  }

  public final void onResume() {
    super.onResume();
    Iterator iterator = this.callbacks.values().iterator();

    while(iterator.hasNext()) {
      LifecycleCallback callback = (LifecycleCallback)iterator.next();
      callback.getClass();
    }

  }

  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // With a null outState nothing is saved, not even the per-key bundles.
    if(outState != null) {
      Iterator iterator = this.callbacks.entrySet().iterator();

      while(iterator.hasNext()) {
        Map.Entry entry = (Map.Entry)iterator.next();
        Bundle bundle = new Bundle();
        ((LifecycleCallback)entry.getValue()).getClass();
        // Each key gets its own fresh Bundle, under the same key onCreate later reads.
        outState.putBundle((String)entry.getKey(), bundle);
      }
    }

  }

  public final void onStart() {
    super.onStart();
    Iterator iterator = this.callbacks.values().iterator();

    while(iterator.hasNext()) {
      LifecycleCallback callback = (LifecycleCallback)iterator.next();
      callback.getClass();
    }

  }

  public final void onStop() {
    super.onStop();
    Iterator iterator = this.callbacks.values().iterator();

    while(iterator.hasNext()) {
      LifecycleCallback callback = (LifecycleCallback)iterator.next();
      callback.getClass();
    }

  }
}

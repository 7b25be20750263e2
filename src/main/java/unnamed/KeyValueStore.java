/*
 * Each default method here forwards its AttributeSet2 operation unchanged to the store returned by
 * delegate(). An implementer only has to supply delegate and can override single operations.
 */
package unnamed;

import java.util.Set;

public interface KeyValueStore extends AttributeSet2 {
  /**
   * Nothing is cached here, because every forwarding method calls delegate() anew. Whatever it
   * returns at that moment receives the call.
   */
  AttributeSet2 delegate();

  @Override
  default void applyTo(DispatchAdapter adapter) {
    delegate().applyTo(adapter);
  }

  @Override
  default Object getValue(CaptureOption key) {
    return delegate().getValue(key);
  }

  @Override
  default EntryPriority getEntry(CaptureOption key) {
    return delegate().getEntry(key);
  }

  @Override
  default boolean containsKey(CaptureOption key) {
    return delegate().containsKey(key);
  }

  @Override
  default Set getEntries(CaptureOption start) {
    return delegate().getEntries(start);
  }

  @Override
  default Object putEntry(CaptureOption key, EntryPriority entry) {
    return delegate().putEntry(key, entry);
  }

  @Override
  default Object getOrDefault(CaptureOption key, Object defaultValue) {
    return delegate().getOrDefault(key, defaultValue);
  }

  @Override
  default Set optionKeys() {
    return delegate().optionKeys();
  }
}

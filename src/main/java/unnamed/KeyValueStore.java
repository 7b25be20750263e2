package unnamed;

import java.util.Set;

public interface KeyValueStore extends AttributeSet2 {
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
  default ValueEntry getEntry(CaptureOption key) {
    return delegate().getEntry(key);
  }

  @Override
  default boolean containsKey(CaptureOption key) {
    return delegate().containsKey(key);
  }

  @Override
  default Set getChildren(CaptureOption start) {
    return delegate().getChildren(start);
  }

  @Override
  default Object putEntry(CaptureOption key, ValueEntry entry) {
    return delegate().putEntry(key, entry);
  }

  @Override
  default Object getOrDefault(CaptureOption key, Object defaultValue) {
    return delegate().getOrDefault(key, defaultValue);
  }

  @Override
  default Set keySet() {
    return delegate().keySet();
  }
}

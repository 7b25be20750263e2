package unnamed;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/** An owned view of page data that carries explicit close semantics. */
public final class PageLease implements AutoCloseable {

  /**
   * Page data. Must not be discarded when closed. Instead, trying to access this value after
   * calling {@link #close()} should be a fast failure.
   */
  public final Object value;

  /** Receives the value once, when this lease is closed. */
  public final Consumer releaser;

  public final UnaryOperator transformer;

  /** True once the releaser has run. Provides exactly once semantics to {@link #close()}. */
  public boolean closed;

  public PageLease(Object value, UnaryOperator transformer, Consumer releaser) {
    this.value = Objects.requireNonNull(value);
    this.transformer = transformer;
    this.releaser = releaser;
  }

  @Override
  public final synchronized void close() {
    if (closed) {
      return;
    }
    closed = true;
    releaser.accept(value);
  }

  /** Creates and returns a view based on this one using transformer. */
  public final synchronized PageLease map() {
    return new PageLease(Objects.requireNonNull(transformer.apply(getValue())), transformer, releaser);
  }

  public final PageLease retain() {
    return map();
  }

  public final RefCountedBitmap get() {
    return (RefCountedBitmap) getValue();
  }

  /**
   * Returns the page's data, if open.
   *
   * @throws IllegalStateException if this lease is closed
   */
  public final synchronized Object getValue() {
    if (closed) {
      throw new IllegalStateException("Book page lease is closed");
    }
    return value;
  }
}

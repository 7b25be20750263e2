/*
 * Integer range with start and end and a mutable closed flag. The one-argument constructor sets
 * end equal to start and leaves closed false.
 */
package unnamed;

public final class Span {
  public final int start;
  public final int end;
  public boolean closed;

  public Span(int start, int end, boolean closed) {
    this.start = start;
    this.end = end;
    this.closed = closed;
  }

  public Span(int start, boolean closed, int end) {
    this.start = start;
    this.closed = closed;
    this.end = end;
  }

  public Span(int start) {
    this.start = start;
    this.end = start;
  }
}

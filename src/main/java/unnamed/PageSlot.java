/*
 * Pairs a page index with its byte content; both are fixed at construction.
 */
package unnamed;

public final class PageSlot {
  public final int pageIndex;
  public final ByteString content;

  public PageSlot(int pageIndex, ByteString content) {
    this.pageIndex = pageIndex;
    this.content = content;
  }
}

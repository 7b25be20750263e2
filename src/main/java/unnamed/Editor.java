/*
 * Manages one write reservation for a keyed workspace entry, using the workspace object as the
 * lock for all shared state. commit streams a CaptureWriter's output into a temporary draft capped
 * at the entry's reserved bytes. It renames that draft onto the final one, rewrites the manifest
 * with the entry in state 2, and returns a lease. A commit that fails before publishing, or a
 * close before any commit, aborts the reservation instead.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

public final class Editor implements Closeable {
  public final CaptureWorkspace cacheRef;
  public final CaptureWorkspace cache;
  public final String key;
  public boolean committed;
  public volatile boolean closed;

  public Editor(CaptureWorkspace cache, CaptureWorkspace cacheRef, String key) {
    this.cache = cache;
    this.cacheRef = cacheRef;
    this.key = key;
  }

  @Override
  public final void close() {
    synchronized (cache.workspace) {
      if (closed) {
        return;
      }
      closed = true;
      // If commit is mid-write, marking closed is enough: its publish recheck then throws and
      // aborts.
      if (!committed) {
        abort();
      }
    }
  }

  public final void abort() {
    try {
      FileLog workspace = cache.workspace;
      CaptureEntry entry = workspace.entries.get(key);
      // State 2 marks a committed entry, whose files are kept.
      if (entry != null && entry.state != 2) {
        CaptureWorkspace.discardEntry(workspace, entry);
      }
    } finally {
      // In finally, so the key index and lease set are cleared even when discarding the files
      // throws.
      cache.workspace.indexByKey.remove(key);
      cacheRef.leases.remove(this);
    }
  }

  public final BitmapOptionsHolder commit(CaptureWriter sink) throws IOException {
    CaptureEntry entry;
    synchronized (cache.workspace) {
      cacheRef.ensureOpen();
      // indexByKey must still map the key to this editor; any other value means the reservation
      // was replaced or released.
      if (closed || committed || cache.workspace.indexByKey.get(key) != this) {
        throw new IOException("Reservation is sealed");
      }
      entry = cache.workspace.entries.get(key);
      committed = true;
    }
    boolean published = false;

    BitmapOptionsHolder result;
    try {
      File tmp = CaptureWorkspace.draftFile(cache.workspace, entry, true);
      File target = CaptureWorkspace.draftFile(cache.workspace, entry, false);
      if (tmp.exists() || target.exists()) {
        throw new IOException("Capture target already exists");
      }

      long bytes;
      try (FileOutputStream output = new FileOutputStream(tmp)) {
        LimitedOutputStream counting = new LimitedOutputStream(output, entry.bytes, new ConditionSupplier(0, this));
        sink.writeTo(counting);
        counting.flush();
        // Syncs the data to the device before the rename below makes it visible as the final
        // draft.
        output.getFD().sync();
        bytes = counting.written;
        if (counting.overflowed) {
          throw new StorageFullException("Capture exceeds reserved bytes");
        }

        if (bytes == 0L) {
          throw new IOException("Capture is empty");
        }
      }

      synchronized (cache.workspace) {
        // The lock was released during the write, so this recheck catches a close of the editor or
        // workspace that happened meanwhile.
        if (closed || cacheRef.closed) {
          throw new IOException("Reservation was cancelled");
        }

        if (!tmp.renameTo(target)) {
          throw new IOException("Capture commit did not complete");
        }

        int draftIndex = entry.purpose;
        cache.clock.getClass();
        CaptureEntry done = entry.copyWith(draftIndex, 2, bytes, System.currentTimeMillis());
        LinkedHashMap entries = CaptureWorkspace.copyEntries(cache.workspace);
        entries.put(key, done);
        CaptureWorkspace.writeManifest(cache.workspace, entries);
        closed = true;
        published = true;
        cache.workspace.indexByKey.remove(key);
        cacheRef.leases.remove(this);
        result = cache.acquireLease(done);
      }
    } catch (Throwable e) {
      synchronized (cache.workspace) {
        committed = false;
        // Once published, the editor has already left the index and lease set, so a later failure
        // is rethrown without aborting.
        if (!published) {
          closed = true;
          abort();
        }
      }
      throw e;
    }

    synchronized (cache.workspace) {
      committed = false;
    }

    return result;
  }
}

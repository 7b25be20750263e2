/*
 * Keeps synthesized speech clips as WAV files named by a SHA-256 key of the text, a cloud or local
 * tag and a SHA-256 of the file's bytes, capped at 64 MiB by deleting the least recently touched
 * files. All instances for one canonical directory in this process share a SharedState2 that
 * serves as the lock for file work and counts retained files, so eviction and cleaning skip them.
 * Each instance owns a locked .pending- subdirectory, removed on close. Callers construct, call
 * lookup as often as needed, then close.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class SpeechCache implements AutoCloseable {
   // 64 MiB
   private static final long MAX_CACHE_BYTES = 67108864L;
   /**
    * Names allowed in a pending directory besides .owner; any other entry makes a sweep leave that
    * directory alone.
    */
   private static final Pattern LOCAL_PART_FILE_PATTERN = Pattern.compile("(clip-|local-part-)[A-Za-z0-9_-]+\\.wav");
   /**
    * Cache names: 64 hex digits of key, source tag, 64 hex digits of content hash.
    */
   private static final Pattern CACHE_FILE_PATTERN = Pattern.compile("[a-f0-9]{64}\\.(cloud|local)\\.[a-f0-9]{64}\\.wav");
   /**
    * Keyed by canonical directory path; nothing in this class removes an entry, so one state
    * object serves every later instance and static call for that path.
    */
   public static final ConcurrentHashMap<String, SharedState2> openCaches = new ConcurrentHashMap<>();
   public final File cacheDir;
   public final File pendingDir;
   public final FileChannel ownerChannel;
   public final FileLock ownerLock;
   public final SharedState2 shared;
   public final long maxBytes;
   /**
    * Files this instance has retained; each adds exactly one to the shared count.
    */
   public final HashSet<File> activeFiles = new HashSet<>();
   public boolean closed;

   public SpeechCache(File baseDir) throws IOException {
      // Canonical so that different spellings of one directory reach the same shared state.
      this.cacheDir = new File(baseDir, "book-speech-v2").getCanonicalFile();
      this.shared = openCaches.computeIfAbsent(this.cacheDir.getPath(), key -> new SharedState2());
      this.maxBytes = MAX_CACHE_BYTES;
      // Setup runs under the shared monitor so it cannot interleave with a sweep, clean or
      // eviction by another instance in this process.
      synchronized(this.shared) {
         Path path = this.cacheDir.toPath();
         Files.createDirectories(path);
         // The counts are discarded; only removing dead owners' directories matters here.
         sweepStalePending(this.cacheDir, new CaptureParams());
         this.pendingDir = Files.createTempDirectory(this.cacheDir.toPath(), ".pending-").toFile();
         this.ownerChannel = FileChannel.open(new File(this.pendingDir, ".owner").toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
         try {
            // Held for the lifetime of this instance so other processes leave the pending directory alone
            this.ownerLock = this.ownerChannel.lock();
            // Registered only once the lock is held, so a sweep in this process skips this
            // directory without opening a second channel on it.
            this.shared.ownedPendingDirs.add(this.pendingDir);
         } catch (IOException e) {
            // On lock failure the channel is closed and the new directory emptied and removed
            // before the error propagates.
            this.ownerChannel.close();
            File[] files = this.pendingDir.listFiles();
            if (files != null) {
               for (File file : files) {
                  file.delete();
               }
            }
            this.pendingDir.delete();
            throw e;
         }
         evictToFit(0L);
      }
   }

   /**
    * Streams the file in 8 KiB chunks and returns 64 lowercase hex digits, the form used for the
    * content part of cache names.
    */
   public static String hashFile(File file) throws IOException {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("SHA-256");
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }

      byte[] buffer = new byte[8192];
      try (InputStream stream = Files.newInputStream(file.toPath())) {
         int read;
         while ((read = stream.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
         }
      }
      return toHex(digest.digest());
   }

   public static String toHex(byte[] bytes) {
      StringBuilder builder = new StringBuilder(bytes.length * 2);

      for (byte b : bytes) {
         // Widening to unsigned keeps the high nibble in 0..15: byte 0xFF gives 255 >>> 4 = 15 and
         // 0xFF & 15 = 15, producing "ff".
         builder.append(Character.forDigit(Byte.toUnsignedInt(b) >>> 4, 16));
         builder.append(Character.forDigit(b & 15, 16));
      }

      return builder.toString();
   }

   /**
    * Changing the fixed prefix gives every text a new key, so no existing file would match.
    */
   public static String keyOf(String text) {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("SHA-256");
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }

      return toHex(digest.digest("book-read-aloud-v2|Kore|original-language|natural-clear-v1|offline-voice-policy-v1\n".concat(text).getBytes(StandardCharsets.UTF_8)));
   }

   public static boolean isPlainFile(File file) throws IOException {
      // Absolute equals canonical rejects a symlink anywhere in the path, and NOFOLLOW_LINKS
      // rejects the file itself being a link.
      return file.getAbsoluteFile().equals(file.getCanonicalFile()) && Files.isRegularFile(file.toPath(), LinkOption.NOFOLLOW_LINKS);
   }

   public static void deleteAndCount(File file, CaptureParams stats, boolean counted) {
      // Length is read before deleting, since a deleted file reports zero; a file already gone is
      // not flagged as a failure.
      long length = file.length();
      if (file.delete()) {
         if (counted) {
            ++stats.width;
            stats.timestampNanos += length;
         }
      } else if (file.exists()) {
         stats.enabled = true;
      }

   }

   public static boolean isValidWav(File file) {
      // 46 bytes is the least a valid file can have: the 44-byte header plus one 2-byte mono
      // sample block.
      if (file.isFile() && file.length() >= 46L) {
         byte[] header = new byte[44];
         try (InputStream stream = Files.newInputStream(file.toPath())) {
            int offset = 0;
            // read may return fewer bytes than asked, so it loops until the header is full or the
            // stream ends.
            while (offset < 44) {
               int read = stream.read(header, offset, 44 - offset);
               if (read == -1) {
                  break;
               }
               offset += read;
            }

            if (offset != 44) {
               return false;
            }

            // Canonical 44-byte PCM header: "RIFF", "WAVE", "fmt " and "data" chunks, 16-bit mono or stereo
            ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int channels = Short.toUnsignedInt(buffer.getShort(22));
            int sampleRate = buffer.getInt(24);
            int blockAlign = Short.toUnsignedInt(buffer.getShort(32));
            long dataSize = Integer.toUnsignedLong(buffer.getInt(40));
            // Both size fields must match the file length, so truncated or extended files fail.
            // Example: 16 kHz mono gives blockAlign 2 and byte rate 32000; a 32044-byte file needs
            // RIFF size 32036 and data size 32000.
            return buffer.getInt(0) == 1179011410 && buffer.getInt(8) == 1163280727 && Integer.toUnsignedLong(buffer.getInt(4)) == file.length() - 8L && buffer.getInt(12) == 544501094 && buffer.getInt(16) == 16 && buffer.getShort(20) == 1 && channels >= 1 && channels <= 2 && sampleRate >= 8000 && sampleRate <= 96000 && buffer.getShort(34) == 16 && blockAlign == channels * 2 && buffer.getInt(28) == sampleRate * blockAlign && buffer.getInt(36) == 1635017060 && dataSize > 0L && dataSize % (long)blockAlign == 0L && dataSize == file.length() - 44L;
         } catch (IOException e) {
            return false;
         }
      }
      return false;
   }

   // Removes pending directories whose owner no longer holds the lock; locked ones are counted as in use.
   public static void sweepStalePending(File dir, CaptureParams stats) {
      // enabled is the failure flag every method here sets.
      File[] entries = dir.listFiles();
      if (entries == null) {
         stats.enabled = true;
         return;
      }

      outer:
      for (File pending : entries) {
         if (!pending.getName().startsWith(".pending-") || !Files.isDirectory(pending.toPath(), LinkOption.NOFOLLOW_LINKS)) {
            continue;
         }

         // Non-owner files, added to height if the directory turns out to be in use.
         int clipCount = 0;
         try {
            if (!pending.getAbsoluteFile().equals(pending.getCanonicalFile())) {
               continue;
            }

            File[] children = pending.listFiles();
            if (children == null) {
               stats.enabled = true;
               continue;
            }

            for (File child : children) {
               String name = child.getName();
               // Reads as (not .owner and not a clip name) or not a plain file; such an entry
               // skips the whole directory, uncounted and undeleted.
               if (!".owner".equals(name) && !LOCAL_PART_FILE_PATTERN.matcher(name).matches() || !isPlainFile(child)) {
                  continue outer;
               }
               if (!".owner".equals(child.getName())) {
                  ++clipCount;
               }
            }

            // A pending directory of a cache in this process is in use. Its lock is not probed:
            // closing a second channel on the owner file would drop the lock that the cache holds.
            SharedState2 state = openCaches.get(dir.getPath());
            if (state != null && state.ownedPendingDirs.contains(pending)) {
               stats.height += clipCount;
               continue;
            }

            // CREATE ensures there is an owner file to lock; tryLock returns null instead of
            // waiting when another process holds it, and try-with-resources releases lock and
            // channel afterwards.
            try (FileChannel channel = FileChannel.open(new File(pending, ".owner").toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE, LinkOption.NOFOLLOW_LINKS);
                 FileLock lock = channel.tryLock()) {
               if (lock == null) {
                  // Still owned by another process
                  stats.height += clipCount;
               } else {
                  // The listing and name check are repeated under the lock, since contents may
                  // have changed since the first scan.
                  File[] current = pending.listFiles();
                  if (current == null) {
                     stats.enabled = true;
                  } else {
                     boolean clean = true;
                     for (File child : current) {
                        String name = child.getName();
                        if (!".owner".equals(name) && !LOCAL_PART_FILE_PATTERN.matcher(name).matches() || !isPlainFile(child)) {
                           clean = false;
                           break;
                        }
                     }

                     if (clean) {
                        for (File child : current) {
                           deleteAndCount(child, stats, !".owner".equals(child.getName()));
                        }
                        if (!pending.delete() && pending.exists()) {
                           stats.enabled = true;
                        }
                     }
                  }
               }
            }
         } catch (OverlappingFileLockException e) {
            // Locked by another instance in this JVM
            stats.height += clipCount;
         } catch (IOException | SecurityException e) {
            // Other errors set the failure flag and the sweep moves on to the next entry.
            stats.enabled = true;
         }
      }
   }

   /**
    * Deletes every cache file no open instance here has retained, then sweeps stale pending
    * directories. Returns height for files kept, width and timestampNanos for files and bytes
    * removed, enabled for any failure.
    */
   public static Span cleanCacheDir(File baseDir) {
      CaptureParams stats = new CaptureParams();
      try {
         // Canonical base plus the link check below make this path equal the constructor's, so
         // both use the same shared state.
         File dir = new File(baseDir.getCanonicalFile(), "book-speech-v2");
         if (!dir.exists()) {
            return stats.toSettings();
         }

         if (!dir.getAbsoluteFile().equals(dir.getCanonicalFile()) || !Files.isDirectory(dir.toPath(), LinkOption.NOFOLLOW_LINKS)) {
            stats.enabled = true;
            return stats.toSettings();
         }

         // Created if absent so a cache opened later in this process locks on the same object.
         SharedState2 state = openCaches.computeIfAbsent(dir.getPath(), key -> new SharedState2());
         synchronized(state) {
            File[] files = dir.listFiles();
            if (files == null) {
               stats.enabled = true;
               return stats.toSettings();
            }

            for (File file : files) {
               if (CACHE_FILE_PATTERN.matcher(file.getName()).matches() && isPlainFile(file)) {
                  if (state.activeFiles.containsKey(file)) {
                     ++stats.height;
                  } else {
                     deleteAndCount(file, stats, true);
                  }
               }
            }
            sweepStalePending(dir, stats);
         }
      } catch (IOException | SecurityException e) {
         stats.enabled = true;
      }

      return stats.toSettings();
   }

   public final ArrayList<File> listCacheFiles() {
      ArrayList<File> result = new ArrayList<>();
      File[] files = this.cacheDir.listFiles();
      if (files != null) {
         for (int i = 0; i < files.length; ++i) {
            File file = files[i];
            if (file.isFile() && CACHE_FILE_PATTERN.matcher(file.getName()).matches()) {
               result.add(file);
            }
         }
      }

      return result;
   }

   public final CacheEntry findCached(String key, boolean local) {
      // Both tags are seven characters, so with the 64-digit key the digest spans indices 71 to
      // 135, which the name pattern guarantees.
      String prefix = key.concat(local ? ".local." : ".cloud.");
      ArrayList<File> files = this.listCacheFiles();
      // Newest first; the first file that validates is returned and older matches are never
      // examined.
      files.sort(Comparator.comparingLong(File::lastModified).reversed());

      for (File file : files) {
         if (!file.getName().startsWith(prefix)) {
            continue;
         }

         try {
            String digest = file.getName().substring(prefix.length(), prefix.length() + 64);
            if (isValidWav(file) && hashFile(file).equals(digest)) {
               return new CacheEntry(file, local);
            }
         } catch (IOException e) {
         }
         // Reached when validation fails or reading throws, so a bad copy is deleted before the
         // next candidate.
         file.delete();
      }

      return null;
   }

   public final CacheEntry lookup(String text, boolean cloudOnly) {
      int length = text.length();
      int codePoint;
      // Empty or all-whitespace text returns null without hashing; stepping by code point treats a
      // surrogate pair as one.
      for (int i = 0; i < length; i += Character.charCount(codePoint)) {
         codePoint = text.codePointAt(i);
         if (!Character.isWhitespace(codePoint)) {
            synchronized(this.shared) {
               if (!this.closed) {
                  String key = keyOf(text);
                  CacheEntry entry = this.findCached(key, false);
                  // A cloud copy is preferred; local copies are tried only when cloudOnly is
                  // false.
                  if (entry == null && !cloudOnly) {
                     entry = this.findCached(key, true);
                  }

                  if (entry != null) {
                     this.touch((File) entry.file);
                  }

                  this.retain(entry);
                  return entry;
               }
            }
            return null;
         }
      }

      return null;
   }

   /**
    * Deletes invalid files, then unretained valid ones oldest first until the total is at most
    * maxBytes minus reserveBytes, and reports whether that holds. Example: a 1 MiB reserve needs
    * 66060288 bytes or less; if only retained files remain above that, it returns false.
    */
   public final boolean evictToFit(long reserveBytes) {
      ArrayList<File> files = this.listCacheFiles();
      long total = 0L;

      for (File file : files) {
         // Raising lastMs to the newest stamp on disk keeps later touch stamps beyond every
         // existing file.
         this.shared.lastMs = Math.max(this.shared.lastMs, file.lastModified());
         if (!isValidWav(file)) {
            file.delete();
         } else {
            total += file.length();
         }
      }

      // Oldest first
      files.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName));

      for (File file : files) {
         if (total <= this.maxBytes - reserveBytes) {
            break;
         }
         // Retained files are never evicted, even if the total stays over the bound.
         if (this.shared.activeFiles.containsKey(file)) {
            continue;
         }

         long length = file.length();
         if (file.delete()) {
            total -= length;
         }
      }

      return total <= this.maxBytes - reserveBytes;
   }

   public final void retain(CacheEntry entry) {
      if (entry != null) {
         File file = (File) entry.file;
         // add returns false for a file already retained here, so close's single decrement per
         // file balances the count.
         if (this.activeFiles.add(file)) {
            this.shared.activeFiles.merge(file, 1, Integer::sum);
         }
      }

   }

   public final void touch(File file) {
      long now = System.currentTimeMillis();
      SharedState2 state = this.shared;
      // Stamps strictly increase: with lastMs 1000 and the clock at 1000, the file gets 1001, so
      // two touches in one millisecond still order.
      state.lastMs = Math.max(now, state.lastMs + 1L);
      file.setLastModified(this.shared.lastMs);
   }

   /**
    * Repeat calls do nothing. Counts are released, then lock and channel, then pending files and
    * directory, unregistered last, all under the monitor so no sweep here sees a half-closed
    * state.
    */
   @Override
   public final void close() {
      synchronized(this.shared) {
         if (!this.closed) {
            this.closed = true;
            // Release this instance's references to the shared cache files
            for (File file : this.activeFiles) {
               int count = this.shared.activeFiles.getOrDefault(file, 0);
               if (count <= 1) {
                  this.shared.activeFiles.remove(file);
               } else {
                  this.shared.activeFiles.put(file, count - 1);
               }
            }
            this.activeFiles.clear();

            try {
               this.ownerLock.release();
            } catch (IOException e) {
            }

            try {
               this.ownerChannel.close();
            } catch (IOException e) {
            }

            File[] files = this.pendingDir.listFiles();
            if (files != null) {
               for (File file : files) {
                  file.delete();
               }
            }

            this.pendingDir.delete();
            this.shared.ownedPendingDirs.remove(this.pendingDir);
         }
      }
   }
}

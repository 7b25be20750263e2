/*
 * Runs one of two jobs on the recording baseName while holding the database's sharedLock: mode 0
 * trims trailing zero bytes from its .wav, rewrites the header and removes the .pending marker,
 * while other modes create the audio directory and the .pending marker. Failures go through
 * markFailed and log "Recording unavailable", and run always returns null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentHashMap;

public final class RecordingTask implements JsonCallable {

    public final int mode;

    public final TranscriptDatabase outerObj;

    public final String baseName;

    public RecordingTask(TranscriptDatabase outerObj, String baseName, int i) {
        this.mode = i;
        this.outerObj = outerObj;
        this.baseName = baseName;
    }

    @Override // unnamed.JsonCallable
    public final Object run() {
        switch (this.mode) {
            case 0: {
                TranscriptDatabase outerObj = this.outerObj;
                String baseName = this.baseName;
                SessionHelper coalescer = outerObj.sharedLock;
                boolean finished = false;
                done:
                {
                    synchronized (coalescer) {
                        File wavFile = coalescer.fileFor(baseName, ".wav", false);
                        // Nothing is done if the .wav name is in the secondary set or a .failed
                        // marker exists, so finished stays false and the message is logged.
                        if (!((ConcurrentHashMap.KeySetView) coalescer.secondary).contains(wavFile.getName())
                                && !coalescer.fileFor(baseName, ".failed", false).exists()) {
                            // A missing .wav skips trimming but still goes on to the .pending
                            // cleanup.
                            if (wavFile.isFile()) {
                                try (RandomAccessFile raf = new RandomAccessFile(wavFile, "rw")) {
                                    // Trim trailing silent samples after the 44-byte header, then rewrite the header
                                    long end = SessionHelper.readWavDataLength(raf, 24000) + 44L;
                                    // The stored data length plus the 44-byte header must equal
                                    // the file size, otherwise trimming is abandoned through the
                                    // catch below.
                                    if (end != raf.length()) {
                                        throw new IOException("Invalid WAV");
                                    }
                                    byte[] buffer = new byte[8192];
                                    // Scans backward in blocks of up to 8192 bytes; with 10000
                                    // data bytes the first block starts at file offset 1852 and
                                    // the next covers the remaining 1808.
                                    while (end > 44L) {
                                        int chunk = (int) Math.min(8192L, end - 44L);
                                        raf.seek(end - chunk);
                                        raf.readFully(buffer, 0, chunk);
                                        int kept;
                                        // Drops zero bytes from the block's end two bytes per
                                        // step.
                                        for (kept = chunk; kept > 0 && buffer[kept - 1] == 0 && buffer[kept - 2] == 0; kept -= 2) {
                                        }
                                        end -= (long) (chunk - kept);
                                        // A nonzero byte ends the scan; a fully zero block moves
                                        // end to that block's start and the previous block is
                                        // read.
                                        if (kept > 0) {
                                            break;
                                        }
                                    }
                                    // Truncates after the last kept data, then rewrites the header
                                    // for the new data length; an all-zero file ends at 44 with
                                    // zero data length.
                                    raf.setLength(end);
                                    raf.seek(0L);
                                    raf.write(SessionHelper.buildWavHeader((int) (end - 44L), 24000));
                                } catch (IOException e) {
                                    coalescer.markFailed(baseName, false);
                                    break done;
                                }
                            }
                            File pendingFile = coalescer.fileFor(baseName, ".pending", false);
                            if (pendingFile.exists() && !pendingFile.delete()) {
                                coalescer.markFailed(baseName, false);
                            } else if (!((ConcurrentHashMap.KeySetView) coalescer.secondary).contains(wavFile.getName())
                                    && !coalescer.fileFor(baseName, ".failed", false).exists()) {
                                finished = true;
                            }
                        }
                    }
                }
                if (!finished) {
                    AppLog.report("Recording unavailable");
                }
                return null;
            }
            default: {
                TranscriptDatabase outerObj2 = this.outerObj;
                String baseName2 = this.baseName;
                SessionHelper coalescer = outerObj2.sharedLock;
                synchronized (coalescer) {
                    try {
                        // The audio directory is created when missing; mkdirs returning false is
                        // turned into an IOException.
                        if (!((File) coalescer.primary).isDirectory()) {
                            if (!((File) coalescer.primary).mkdirs()) {
                                throw new IOException("Audio directory unavailable");
                            }
                        }
                        // createNewFile leaves an existing marker untouched and its false result
                        // is ignored, so a repeated start still succeeds.
                        coalescer.fileFor(baseName2, ".pending", false).createNewFile();
                        return null;
                    } catch (IOException e) {
                        coalescer.markFailed(baseName2, false);
                    }
                }
                AppLog.report("Recording unavailable");
                return null;
            }
        }
    }
}

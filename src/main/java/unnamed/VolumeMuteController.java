/*
 * Mutes the music stream on request and unmutes it later. It records in the owns_mute preference
 * that this code did the muting, so that only a mute it caused is undone. Construction reads that
 * flag and restores volume at once, undoing a mute left over by an earlier controller. acquireMute
 * starts a session by registering a MuteToken with AudioMuteMonitor and muting, and close ends it
 * by unregistering and restoring. Both, like the constructor, do their work while holding lock.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class VolumeMuteController implements AutoCloseable
{
    public final AudioMuteMonitor audioHelper;
    public final Object lock;
    /**
     * active marks a session whose token is registered. generation rises on every start and every
     * teardown, so the value stored in a token differs from the field once its session ends.
     */
    public boolean active;
    public boolean busy;
    public long generation;
    public MuteToken pendingToken;
    public final AudioMuteStore prefs;
    /**
     * In-memory copy of the owns_mute preference. It is set before muting and cleared only once
     * the stream is confirmed unmuted.
     */
    public boolean ownsMute;
    
    public VolumeMuteController(final Context context) {
        Objects.requireNonNull(context, "context");
        Context context2;
        if ((context2 = context.getApplicationContext()) == null) {
            context2 = context;
        }
        this.audioHelper = new AudioMuteMonitor(context2);
        Context context3;
        if ((context3 = context.getApplicationContext()) == null) {
            context3 = context;
        }
        this.prefs = new AudioMuteStore(context3);
        this.lock = new Object();
        synchronized (this.lock) {
            if (this.active) {
                return;
            }
            try {
                this.ownsMute = this.prefs.preferences.getBoolean("owns_mute", false);
            }
            catch (RuntimeException ex) {
                return;
            }
            this.restoreVolume();
        }
    }
    
    /**
     * Returns true when nothing is owed, or when the stream ends up unmuted with the flag removed.
     * It takes no lock itself, so callers hold lock. A failed unmute or preference commit returns
     * false and leaves ownsMute true, so a later call tries again.
     */
    public final boolean restoreVolume() {
        final AudioMuteStore prefs = this.prefs;
        final AudioMuteMonitor audioHelper = this.audioHelper;
        final boolean storedOwnsMute;
        try {
            storedOwnsMute = prefs.preferences.getBoolean("owns_mute", false);
        }
        catch (RuntimeException ex) {
            return false;
        }
        // Either the in-memory flag or the stored flag is enough to treat the mute as ours.
        if (!this.ownsMute && !storedOwnsMute) {
            return true;
        }
        this.ownsMute = true;
        try {
            if (audioHelper.isMuted()) {
                // Unmute the music stream (stream 3, adjustment 100)
                audioHelper.audioManager.adjustStreamVolume(3, 100, 0);
                if (audioHelper.isMuted()) {
                    return false;
                }
            }
            if (!audioHelper.isMuted() && prefs.preferences.edit().remove("owns_mute").commit()) {
                this.ownsMute = false;
                return true;
            }
        }
        catch (RuntimeException ex) {}
        return false;
    }
    
    @Override
    public final void close() {
        synchronized (this.lock) {
            // The token is read before the fields are reset so it can still be unregistered after
            // pendingToken is cleared.
            final MuteToken pendingToken = this.pendingToken;
            this.active = false;
            this.busy = false;
            ++this.generation;
            this.pendingToken = null;
            if (pendingToken != null) {
                try {
                    this.audioHelper.unregister(pendingToken);
                }
                catch (RuntimeException ex) {}
            }
            this.restoreVolume();
        }
    }
    
    public final boolean acquireMute() {
        synchronized (this.lock) {
            if (!this.active) {
                final boolean volumeFixed;
                try {
                    volumeFixed = this.audioHelper.audioManager.isVolumeFixed();
                }
                catch (RuntimeException ex) {
                    return false;
                }
                // A device with fixed volume cannot be muted, so the request fails at once.
                if (volumeFixed) {
                    return false;
                }
                boolean restored;
                final boolean storedOwnsMute;
                // Reloading the flag and restoring first undoes any mute an earlier session left
                // behind before a new session begins.
                try {
                    storedOwnsMute = this.prefs.preferences.getBoolean("owns_mute", false);
                    this.ownsMute = storedOwnsMute;
                    restored = this.restoreVolume();
                }
                catch (RuntimeException ex) {
                    restored = false;
                }
                if (!restored) {
                    return false;
                }
                final boolean mute;
                try {
                    mute = this.audioHelper.isMuted();
                }
                catch (RuntimeException ex) {
                    return false;
                }
                // If something else has already muted the stream, no ownership is recorded, so
                // closing will not unmute it. Otherwise the flag is committed before muting.
                if (!mute && !this.prefs.preferences.edit().putBoolean("owns_mute", true).commit()) {
                    return false;
                }
                this.ownsMute = !mute;
                final long generation = this.generation + 1L;
                this.generation = generation;
                final MuteToken pendingToken = new MuteToken(this, generation);
                this.pendingToken = pendingToken;
                this.active = true;
                try {
                    this.audioHelper.register(pendingToken);
                }
                catch (RuntimeException ex) {
                    this.active = false;
                    ++this.generation;
                    this.pendingToken = null;
                    try {
                        this.audioHelper.unregister(pendingToken);
                    }
                    catch (RuntimeException ex2) {}
                    this.restoreVolume();
                    return false;
                }
                if (this.muteStream()) {
                    return true;
                }
                // If muting fails, the session is torn down the same way close() does it.
                final MuteToken pendingToken2 = this.pendingToken;
                this.active = false;
                this.busy = false;
                ++this.generation;
                this.pendingToken = null;
                if (pendingToken2 != null) {
                    try {
                        this.audioHelper.unregister(pendingToken2);
                    }
                    catch (RuntimeException ex) {}
                }
                this.restoreVolume();
                return false;
            }
            // An active session skips setup and only applies the mute again.
            return this.muteStream();
        }
    }
    
    public final boolean muteStream() {
        final AudioMuteMonitor audioHelper = this.audioHelper;
        // busy is true only while this method runs, because the finally block clears it on every
        // exit.
        this.busy = true;
        try {
            if (audioHelper.isMuted()) {
                return true;
            }
            // Ownership is committed before the volume change, so the flag is on record even if
            // the process ends before unmuting.
            if (!this.ownsMute) {
                if (!this.prefs.preferences.edit().putBoolean("owns_mute", true).commit()) {
                    return false;
                }
                this.ownsMute = true;
            }
            // Mute the music stream (stream 3, adjustment -100)
            audioHelper.audioManager.adjustStreamVolume(3, -100, 0);
            // Success needs two successive checks that both report the stream muted.
            boolean b = false;
            if (audioHelper.isMuted()) {
                b = audioHelper.isMuted();
            }
            return b;
        }
        catch (RuntimeException ex) {
            return false;
        }
        finally {
            this.busy = false;
        }
    }
}

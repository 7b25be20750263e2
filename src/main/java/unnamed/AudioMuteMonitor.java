/*
 * Tracks the mute state of the media stream and tells one listener when it may have changed. On
 * register, a Settings.System content observer and an audio device callback are attached, and a
 * DeliveryTask is posted on a main-looper handler for 250 ms later. All three are built around the
 * same listener. The listener and its three helpers are kept together under lock, so only one
 * registration can be active at a time. Every register must be matched by an unregister with the
 * same listener before the next register. isMuted and findOutputDevice are direct queries that can
 * be used at any time.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;

public final class AudioMuteMonitor {
    public final AudioManager audioManager;
    public final ContentResolver contentResolver;
    public final Handler handler;
    /**
     * Guards the four fields below so that register and unregister, possibly on different threads,
     * always see them set or cleared together.
     */
    public final Object lock = new Object();
    /**
     * Non-null exactly while a registration is active; register uses it to refuse a second
     * listener, and unregister uses it to reject a stale one.
     */
    public MuteToken muteListener;
    public ContentChangeObserver settingsObserver;
    public DeviceChangeCallback deviceCallback;
    public DeliveryTask retryTask;

    public AudioMuteMonitor(Context context) {
        // getSystemService(Class) can return null, which the check below turns into a construction
        // failure.
        this.audioManager = context.getSystemService(AudioManager.class);
        this.contentResolver = context.getContentResolver();
        this.handler = new Handler(Looper.getMainLooper());
        if (this.audioManager == null) {
            AppLog.error("AudioManager unavailable");
            // Throwing null raises a NullPointerException, so no instance ever exists without an
            // AudioManager.
            throw null;
        }
    }

    public final AudioDeviceInfo findOutputDevice() {
        // getAudioDevicesForAttributes exists only from API 33; older devices get null, just as
        // when no device matches.
        if (Build.VERSION.SDK_INT < 33) {
            return null;
        }
        List<AudioDeviceInfo> outputs =
                this.audioManager.getAudioDevicesForAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                                .build());
        // First output sink for media playback, skipping the remote submix route.
        for (AudioDeviceInfo d : outputs) {
            // A null entry or a source device is skipped rather than failing the scan.
            if (d != null && d.isSink()) {
                int t = d.getType();
                if (t != AudioDeviceInfo.TYPE_REMOTE_SUBMIX) {
                    return d;
                }
            }
        }
        // Also reached when the list is empty or holds only remote submix sinks.
        return null;
    }

    public final boolean isMuted() {
        // Reads the current mute flag of STREAM_MUSIC; nothing is cached here, so each call asks
        // AudioManager again.
        return this.audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    public final void register(MuteToken listener) {
        // All three helpers are created before the lock is taken, which keeps the critical section
        // to the check and the four assignments.
        ContentChangeObserver o = new ContentChangeObserver(this.handler, listener);
        DeviceChangeCallback cb = new DeviceChangeCallback(listener);
        DeliveryTask pollTask = new DeliveryTask(this, listener, 6, false);
        boolean observerRegistered = false;
        boolean callbackRegistered = false;
        // Check-and-set under the lock makes a concurrent second register throw
        // IllegalStateException, not replace the first. The fields are published before the system
        // registrations, so an unregister from another thread can already find them.
        synchronized (this.lock) {
            if (this.muteListener != null) {
                throw new IllegalStateException("Music mute observer already active");
            }
            this.muteListener = listener;
            this.settingsObserver = o;
            this.deviceCallback = cb;
            this.retryTask = pollTask;
        }
        try {
            // notifyForDescendants is true, so a change to any entry under Settings.System reaches
            // the observer.
            this.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, o);
            observerRegistered = true;
            // Device callbacks are delivered on the main-looper handler, the same thread that runs
            // the delayed task.
            this.audioManager.registerAudioDeviceCallback(cb, this.handler);
            callbackRegistered = true;
            this.handler.postDelayed(pollTask, 250L);
        } catch (RuntimeException e) {
            // The flags record how far setup got, so rollback undoes only the steps that
            // succeeded, newest first.
            RuntimeException first = e;
            // removeCallbacks has no effect if postDelayed was never reached.
            this.handler.removeCallbacks(pollTask);
            if (callbackRegistered) {
                try {
                    // Exceptions during rollback are swallowed so that the exception from setup is
                    // the one the caller sees.
                    this.audioManager.unregisterAudioDeviceCallback(cb);
                } catch (RuntimeException e2) {
                }
            }
            if (observerRegistered) {
                try {
                    this.contentResolver.unregisterContentObserver(o);
                } catch (RuntimeException e3) {
                }
            }
            synchronized (this.lock) {
                // Clears the fields only if they still belong to this listener, because an
                // unregister, or a later register, may have changed them while setup ran outside
                // the lock.
                if (this.muteListener == listener) {
                    this.muteListener = null;
                    this.settingsObserver = null;
                    this.deviceCallback = null;
                    this.retryTask = null;
                }
            }
            throw first;
        }
    }

    public final void unregister(MuteToken listener) {
        ContentChangeObserver observer;
        DeviceChangeCallback callback;
        DeliveryTask pollTask;
        synchronized (this.lock) {
            // A different or stale listener returns without touching anything, so a repeated
            // unregister does nothing.
            if (this.muteListener != listener) {
                return;
            }
            // The references are copied out and cleared under the lock, and the system calls below
            // run outside it; a concurrent register can start while teardown finishes.
            this.muteListener = null;
            observer = this.settingsObserver;
            callback = this.deviceCallback;
            pollTask = this.retryTask;
            this.settingsObserver = null;
            this.deviceCallback = null;
            this.retryTask = null;
        }
        // Each helper is removed in turn: first the pending task, then the observer, then the
        // device callback.
        if (pollTask != null) {
            this.handler.removeCallbacks(pollTask);
        }
        if (observer != null) {
            this.contentResolver.unregisterContentObserver(observer);
        }
        if (callback != null) {
            this.audioManager.unregisterAudioDeviceCallback(callback);
        }
    }
}

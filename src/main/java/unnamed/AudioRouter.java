/*
 * start() snapshots the sorted output device ids and registers for device callbacks on the main
 * looper, and each callback compares a fresh sorted snapshot with the stored one. Sorting keeps
 * the comparison independent of the order getDevices returns. changed is never reset, so onChange
 * fires at most once per instance, even across stop and start.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

/**
 * Watches the output route of a travel capture. The outputs present at start are remembered;
 * when one is added or removed afterwards, the change callback runs once.
 */
public final class AudioRouter extends AudioDeviceCallback implements ChunkSink {
    public final AudioManager audioManager;
    public final Runnable onChange;
    public int[] outputs = new int[0];
    public boolean started;
    public boolean changed;

    public AudioRouter(AudioManager audioManager, Runnable onChange) {
        this.audioManager = audioManager;
        this.onChange = onChange;
    }

    public final int[] currentOutputs() {
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        int[] ids = new int[devices.length];
        for (int i = 0; i < devices.length; i++) {
            ids[i] = devices[i].getId();
        }
        Arrays.sort(ids);
        return ids;
    }

    @Override
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        outputs = currentOutputs();
        audioManager.registerAudioDeviceCallback(this, new Handler(Looper.getMainLooper()));
    }

    @Override
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        audioManager.unregisterAudioDeviceCallback(this);
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        check();
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        check();
    }

    public final void check() {
        synchronized (this) {
            // A callback after stop, or one that leaves the same set of outputs, changes nothing.
            if (!started || changed || Arrays.equals(outputs, currentOutputs())) {
                return;
            }
            changed = true;
        }
        // onChange runs outside the lock, so the listener's work does not hold this object's
        // monitor, which start() and stop() also take.
        onChange.run();
    }
}

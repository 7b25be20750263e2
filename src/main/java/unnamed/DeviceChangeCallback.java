/*
 * Listens for audio output devices being added or removed. Either event ignores the device list
 * and calls notifyChange on the MuteToken given at construction. The token is final, so
 * registering with a new token needs a new callback.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

/**
 * Output devices coming or going can change the music stream's mute state, so each change is
 * passed to the current MuteToken.
 */
public final class DeviceChangeCallback extends AudioDeviceCallback {
    public final MuteToken token;

    public DeviceChangeCallback(MuteToken token) {
        this.token = token;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        // The device arrays are not read; any change re-checks the mute state in the same way.
        token.notifyChange();
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        token.notifyChange();
    }
}

/*
 * Reacts to audio focus changes for one CloudAudioPlayer playback, identified by the three long
 * values captured at construction. Every branch first checks canReuseFocus under the player's
 * focusLock, so a callback for a playback that no longer qualifies changes nothing. Gaining focus
 * clears the duck flag and applies the undimmed clamped volume, and a duckable loss sets the flag
 * and applies the dimmed clamped volume. A full or transient loss clears the player's focus fields
 * and abandons the old request. If the worker and generation still match, it also invalidates the
 * state and posts a DeferredTask2 to the InterpreterService main handler.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.calnomex.livevoiceinterpreter.InterpreterService;

/**
 * CloudAudioPlayer 上的音频焦点变化监听器。
 *
 * <p>根据焦点变化类型分发：
 * <ul>
 *   <li>GAIN (1) — 取消降低音量</li>
 *   <li>LOSS_TRANSIENT_CAN_DUCK (-3) — 降低音量</li>
 *   <li>LOSS / LOSS_TRANSIENT (-1/-2) — 放弃焦点并通知会话</li>
 *   <li>其他 — 忽略</li>
 * </ul>
 */
public final class AudioFocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {
    public final CloudAudioPlayer service;
    /**
     * All three values go unchanged to canReuseFocus; delayMs and startMsParam also go to
     * applyVolumeIfCurrent, and on loss delayMs must pass isCurrentWorker and startMsParam must
     * equal defaultGeneration.
     */
    public final long delayMs;
    public final long startMsParam;
    public final long endMs;

    public AudioFocusChangeHandler(CloudAudioPlayer service, long delayMs, long startMs, long endMs) {
        this.service = service;
        this.delayMs = delayMs;
        this.startMsParam = startMs;
        this.endMs = endMs;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        final CloudAudioPlayer service = this.service;
        final long delayMs = this.delayMs;
        final long startMsParam = this.startMsParam;
        final long endMs = this.endMs;


        // Platform codes 1 (gain), -3 (may duck), -1 and -2 (loss, transient loss) become keys 1,
        // 2 and 3, so both loss kinds share one branch; any other code becomes 4 and reaches the
        // ignoring default.
        int switchKey;
        switch (focusChange) {
            case 1:
                switchKey = 1;
                break;
            case -1:
                switchKey = 3;
                break;
            case -2:
                switchKey = 3;
                break;
            case -3:
                switchKey = 2;
                break;
            default:
                switchKey = 4;
                break;
        }
        int normalizedType = CameraStateUtils.decrement(switchKey);

        switch (normalizedType) {
            case 0:
                // 焦点获取
                synchronized (service.focusLock) {
                    // The duck flag and the applied volume change together inside focusLock, so a
                    // concurrent focus callback cannot interleave between them.
                    if (service.canReuseFocus(delayMs, startMsParam, endMs)) {
                        service.volumeDuckActive = false;
                        service.applyVolumeIfCurrent(CloudAudioPlayer.clampVolume(service.volume, false), delayMs, startMsParam);
                    }
                }
                return;

            case 1:
                // 可降低音量的临时失去焦点
                synchronized (service.focusLock) {
                    if (service.canReuseFocus(delayMs, startMsParam, endMs)) {
                        service.volumeDuckActive = true;
                        service.applyVolumeIfCurrent(CloudAudioPlayer.clampVolume(service.volume, true), delayMs, startMsParam);
                    }
                }
                return;

            case 2:
                // 焦点失去
                AudioFocusRequest oldFocusRequest;
                synchronized (service.focusLock) {
                    if (!service.canReuseFocus(delayMs, startMsParam, endMs)) return;

                    // Request, generation and token are captured before being cleared below; full
                    // volume is restored only if the player was ducked and sameFocusOwner accepts
                    // these captured values.
                    oldFocusRequest = service.focusRequest;
                    AudioFocusRequest currentFocusUsed = service.focusRequest;
                    long oldGeneration = service.focusOwnerGeneration;
                    long oldToken = service.focusOwnerToken;

                    // 如果当前音量是降低状态，且原始 focusRequest 属于当前 focus owner
                    boolean wasDucked = service.volumeDuckActive;
                    boolean shouldRestoreVolume = wasDucked &&
                            CloudAudioPlayer.sameFocusOwner(delayMs, startMsParam, currentFocusUsed, oldGeneration, oldToken, oldFocusRequest);

                    service.focusRequest = null;
                    service.focusOwnerGeneration = 0L;
                    service.focusOwnerToken = 0L;
                    service.focusType = 0;
                    service.focusHeld = false;

                    // focusSerial advances by one on every loss that passes the guard, and the
                    // duck flag is cleared even when no restore happens.
                    long next = service.focusSerial + 1L;
                    service.focusSerial = next;
                    service.volumeDuckActive = false;
                    if (shouldRestoreVolume) {
                        // Restores the raw volume, not a clamped one, while focusLock is still
                        // held.
                        service.applyVolumeIfCurrent(service.volume, delayMs, startMsParam);
                    }
                }

                // 放弃原焦点请求
                service.abandonFocus(oldFocusRequest);

                // 同步状态
                synchronized (service.stateLock) {
                    // A loss for another worker or an older generation stops here, after focus is
                    // already given up, so neither invalidate nor the posted task runs.
                    if (!service.isCurrentWorker(delayMs) || startMsParam != service.defaultGeneration) return;

                    synchronized (service.stateLock) {
                        service.focusHeld = false;
                    }
                    service.invalidate("audio_focus_loss");
                }

                // The follow-up is queued on the InterpreterService main handler with startMsParam
                // and 1, instead of running inside this callback.
                LiveSessionAdapter serviceRef = service.serviceRef;
                ((InterpreterService) serviceRef.target).mainHandler.post(
                        new DeferredTask2(serviceRef, startMsParam, 1));
                return;

            default:
                // 其他类型忽略
                return;
        }
    }
}

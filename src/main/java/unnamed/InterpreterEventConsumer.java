/*
 * Routes one callback object to one of three MainActivity updates, picked by the mode fixed at
 * construction. Mode 0 takes a StatusEvent and copies its fields onto MainActivity. It then either
 * passes the raw text to updateStatus or derives a state, severity, title and hint for
 * applyStatus. Next it refreshes the credential panel, and once a session is inactive it prunes
 * two preference files. Mode 1 starts travel voice from a VoiceState, and any other mode reports a
 * history-clear result through MainActivity and credentialManager fields.
 */
package unnamed;

import android.content.SharedPreferences;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.function.Consumer;

public final class InterpreterEventConsumer implements Consumer {
    /**
     * Selects the branch of accept and never changes after construction, so each instance handles
     * only one kind of object.
     */
    public final int switching;
    public final MainActivity activity;

    public InterpreterEventConsumer(MainActivity mainActivity, int i) {
        this.switching = i;
        this.activity = mainActivity;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int mode = this.switching;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0: {
                StatusEvent statusEvent = (StatusEvent) obj;
                int backgroundColor = MainActivity.colorBackgroundCream;
                String text = statusEvent.text;
                boolean active = statusEvent.active;
                String stateName = statusEvent.stateName;
                int stateCode = InterpreterHelpers.parseState(stateName);
                // Marks that a status has arrived; the invalid-key recovery check near the end
                // runs only after this is set.
                mainActivity.statusConfirmed = true;
                // An inactive event ends any pending stop, so a stale stop request cannot hide the
                // detail text of a later session.
                if (!active) {
                    mainActivity.stopRequested = false;
                }
                String detail;
                String statusMessage;
                // Detail is shown only while active and not stopping; in every other case,
                // including a null detail, the panel message is empty.
                if (active && !mainActivity.stopRequested && (detail = statusEvent.detail) != null) {
                    statusMessage = detail.trim();
                } else {
                    statusMessage = "";
                }
                mainActivity.panelMessage = statusMessage;
                mainActivity.activeKeySlot = active ? statusEvent.code : -1;
                mainActivity.sessionLingering = statusEvent.userPaused;
                if (active) {
                    InterpreterHelpers.parseState(stateName);
                }
                mainActivity.hearingAudio = statusEvent.listening;
                String speaker = statusEvent.speaker;
                mainActivity.detectedLanguage = speaker == null ? "" : speaker.trim();
                if (!active) {
                    // Resetting lastSlot makes the next present key reported below count as a new
                    // slot, so it reassigns selectedSlot.
                    mainActivity.credentialManager.lastSlot = -1;
                }
                // Status-only events skip the derived status and pass the text, the parsed state
                // code and the flag straight to updateStatus; both paths go on to the credential
                // refresh.
                if (statusEvent.statusOnly) {
                    mainActivity.updateStatus(text, active, stateCode, statusEvent.flag);
                } else {
                    int storedKeyCount = ApiKeyStore.storedKeyCount(mainActivity);
                    boolean originalAudioMuted = InterpreterSettings.isOriginalAudioMuted(mainActivity);
                    boolean listening = mainActivity.hearingAudio;
                    boolean sessionActive = mainActivity.sessionActive;
                    // mute_original is read directly from interpreter_audio_settings, defaulting
                    // to false, and outranks the helper's value when the hint is chosen.
                    boolean muteOriginal = mainActivity.getSharedPreferences("interpreter_audio_settings", 0).getBoolean("mute_original", false);
                    String message;
                    if (text.startsWith("")) {
                        message = text.substring(3);
                    } else {
                        message = text;
                    }
                    int parsedState = InterpreterHelpers.parseState(stateName);
                    int uiState;
                    // A nonzero parsed state maps through CameraStateUtils.decrement, whose
                    // results 0 to 9 each select a uiState between 1 and 9. For example, 4 gives 7
                    // while a session is active and 5 otherwise. Any other result throws
                    // IncompatibleClassChangeError.
                    if (parsedState != 0) {
                        switch (CameraStateUtils.decrement(parsedState)) {
                            case 0:
                                uiState = SyncErrorUtils.isRecoverableError(message) ? 4 : 3;
                                break;
                            case 1:
                                uiState = 4;
                                break;
                            case 2:
                            case 5:
                                uiState = 5;
                                break;
                            case 3:
                                uiState = 6;
                                break;
                            case 4:
                                uiState = sessionActive ? 7 : 5;
                                break;
                            case 6:
                                uiState = 8;
                                break;
                            case 7:
                                uiState = 9;
                                break;
                            case 8:
                                uiState = 2;
                                break;
                            case 9:
                                uiState = 1;
                                break;
                            default:
                                throw new IncompatibleClassChangeError();
                        }
                    } else if (message.contains("") || message.contains("") || message.contains("") || message.contains("")) {
                        uiState = 9;
                    } else if (message.contains("正在播出中文语音")) {
                        uiState = 6;
                    } else if (active && SyncErrorUtils.isRecoverableError(message)) {
                        uiState = 4;
                    } else if (active && (message.contains("") || message.contains("云端暂不可用"))) {
                        uiState = 8;
                    } else if (active && (message.contains("") || message.contains("") || message.contains("") || message.contains(""))) {
                        uiState = 3;
                    } else if (!active) {
                        uiState = 1;
                    } else {
                        uiState = 5;
                    }
                    // This override runs after both mappings, so it takes precedence over any
                    // state chosen above.
                    if (message.contains("")) {
                        uiState = 2;
                    }
                    // Severity is 3 for uiState 9, 2 for uiState 8 or 4 or when the message has
                    // one of certain marker phrases, and 1 otherwise; for example uiState 4 gives
                    // 2.
                    int severity = uiState == 9 ? 3 : (uiState == 8 || uiState == 4 || message.contains("断线期间可能遗漏") || message.contains("") || message.contains("")) ? 2 : 1;
                    String title;
                    if (uiState == 1) {
                        // In idle state 1, a message that is empty or matches a marker is replaced
                        // by a fixed title chosen by whether any API key is stored; other messages
                        // are shown as they are.
                        if (message.isEmpty() || message.contains("") || message.equals("")) {
                            if (storedKeyCount > 0) {
                                title = "";
                            } else {
                                title = "";
                            }
                        } else {
                            title = message;
                        }
                    } else {
                        if (uiState == 6) {
                            title = "边听边播中文";
                        } else {
                            // States 7, 4 and 3 get fixed titles, with 3 choosing between two by
                            // the message. State 5 with a marker and state 8 with an empty message
                            // get their own fixed titles, and anything else shows the message.
                            title = uiState == 7 ? "会话可直接停止" : uiState == 4 ? "" : uiState == 3 ? (message.contains("") || message.contains("")) ? "正在恢复连接" : "" : (uiState == 5 && message.contains("")) ? "" : (uiState == 8 && message.isEmpty()) ? "云端暂不可用 · 译音已暂停" : message;
                        }
                    }
                    String hint;
                    // The gap warning phrase outranks every state hint and also sets mayHaveGaps
                    // below.
                    if (message.contains("断线期间可能遗漏")) {
                        hint = "断线期间可能遗漏，无法保证补回";
                    } else {
                        // Hints use the same decrement mapping over uiState; results 0 to 8 each
                        // have a hint and any other result throws IncompatibleClassChangeError.
                        switch (CameraStateUtils.decrement(uiState)) {
                            case 0:
                                hint = "选好内容，滑动开始";
                                break;
                            case 1:
                                hint = "";
                                break;
                            case 2:
                                if (message.contains("") || message.contains("") || message.contains("") || message.contains("")) {
                                    hint = "接口重连中…";
                                } else {
                                    hint = "接口连接中…";
                                }
                                break;
                            case 3:
                                hint = "";
                                break;
                            case 4:
                                if (!message.contains("") && !message.contains("已确认普通话")) {
                                    hint = message.contains("") ? "" : listening ? "等待中文译音" : "";
                                } else {
                                    hint = "";
                                }
                                break;
                            case 5:
                                if (muteOriginal) {
                                    hint = "原声静音已开启";
                                } else {
                                    hint = originalAudioMuted ? "原声保持当前音量" : "";
                                }
                                break;
                            case 6:
                                hint = "点按停止同传";
                                break;
                            case 7:
                            case 8:
                                hint = "";
                                break;
                            default:
                                throw new IncompatibleClassChangeError();
                        }
                    }
                    boolean mayHaveGaps = message.contains("断线期间可能遗漏");
                    // confirmed is true for parsed state 6 or when the message carries a
                    // confirmation marker.
                    boolean confirmed = parsedState == 6 || message.contains("") || message.contains("已确认普通话");
                    mainActivity.applyStatus(new InterpreterStatus(message, active, uiState, severity, title, hint, mayHaveGaps, confirmed));
                }
                // Runs after both status paths; a closed credential manager skips the whole
                // refresh.
                CredentialManager credentialManager = mainActivity.credentialManager;
                if (!credentialManager.closed) {
                    KeyStatus keyStatus = credentialManager.readStatus();
                    int slot = keyStatus.slot;
                    boolean present = keyStatus.present;
                    // selectedSlot moves only when a present, valid slot differs from lastSlot, so
                    // the same slot reported again does not reassign the selection; a missing key
                    // resets lastSlot.
                    if (present && CredentialManager.isValidSlot(slot) && slot != credentialManager.lastSlot) {
                        credentialManager.selectedSlot = slot;
                        credentialManager.lastSlot = slot;
                    } else if (!present) {
                        credentialManager.lastSlot = -1;
                    }
                    // One entry per slot 0 to 2, null where the slot holds no key.
                    KeyState[] keyStates = new KeyState[3];
                    for (int index = 0; index < 3; index++) {
                        keyStates[index] = credentialManager.slotHasKey[index] ? ApiKeyStore.keyState(credentialManager.holder.activity, index) : null;
                    }
                    Controller settings = credentialManager.panel;
                    // A locked panel keeps its current bindings, but the activity settings refresh
                    // and syncKeys still run.
                    if (!settings.locked) {
                        for (int index = 0; index < 3; index++) {
                            settings.bindStatus(settings.nameViews[index], keyStates[index]);
                        }
                        settings.refresh();
                    }
                    credentialManager.holder.activity.refreshSettings();
                    credentialManager.syncKeys();
                }
                if (!active) {
                    // For inactive states 10 and 8, the stored terminal status is cleared only
                    // when both its text and its state name match this event. For example, event
                    // text X with state 8 clears prefs holding X and the name of state 8, and any
                    // mismatch keeps them.
                    if (stateCode == 10 || stateCode == 8) {
                        SharedPreferences prefs = mainActivity.getSharedPreferences("terminal_status", 0);
                        if (text.equals(prefs.getString("text", null)) && stateCode != 0
                                && InterpreterHelpers.stateNameOf(stateCode).equals(prefs.getString("state", null))) {
                            prefs.edit().clear().apply();
                        }
                    }
                    // Recovery pruning needs a registered receiver, a confirmed status and no
                    // active session.
                    if (mainActivity.receiverRegistered && mainActivity.statusConfirmed && !mainActivity.sessionActive) {
                        SharedPreferences recoveryPrefs = mainActivity.getSharedPreferences("invalid_key_recovery", 0);
                        int recoverySlot = recoveryPrefs.getInt("slot", -1);
                        // The record is kept only when the slot is 0 to 2 and the stored key has a
                        // non-whitespace character, is marked INVALID and hashes to the saved
                        // credential. For an in-range slot, a blank key, a mismatch or any
                        // exception clears the file. Every path except the kept one leaves
                        // recoverySlot at -1.
                        recovery: {
                            if (recoverySlot >= 0 && recoverySlot < 3) {
                                try {
                                    String slotKey = ApiKeyStore.readKey(mainActivity, recoverySlot);
                                    int length = slotKey.length();
                                    int codePoint;
                                    // Steps by Character.charCount so a surrogate pair counts as
                                    // one code point; the loop stops at the first non-whitespace
                                    // one.
                                    for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
                                        codePoint = slotKey.codePointAt(offset);
                                        if (!Character.isWhitespace(codePoint)) {
                                            // The record is kept only while the stored key is still the one marked invalid
                                            if (ApiKeyStore.keyState(mainActivity, recoverySlot) == KeyState.INVALID && CredentialStore.sha256Hex(slotKey).equals(recoveryPrefs.getString("credential", ""))) {
                                                break recovery;
                                            }
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                                mainActivity.getSharedPreferences("invalid_key_recovery", 0).edit().clear().apply();
                            }
                            recoverySlot = -1;
                        }
                        // Even a kept record is cleared once credentialManager reports a key in
                        // that slot.
                        if (recoverySlot >= 0 && mainActivity.credentialManager.slotHasKey[recoverySlot]) {
                            mainActivity.getSharedPreferences("invalid_key_recovery", 0).edit().clear().apply();
                        }
                    }
                }
                break;
            }
            case 1:
                mainActivity.startTravelVoice((VoiceState) obj);
                break;
            default:
                // Any mode other than 0 and 1 lands here; unboxing a null Boolean would throw
                // NullPointerException.
                Boolean cleared = (Boolean) obj;
                int backgroundColor = MainActivity.colorBackgroundCream;
                ModeSwitchPanel panel = mainActivity.settingsPage;
                String summary = cleared.booleanValue() ? "文字和音频记录已清除" : "";
                int color = cleared.booleanValue() ? MainActivity.colorGreen : MainActivity.colorAccentRed;
                // The row is re-enabled in both outcomes; success shows the cleared text in green
                // and failure uses the accent red.
                panel.clearHistoryRow.setEnabled(true);
                panel.clearHistoryStatus.setText(summary);
                panel.clearHistoryStatus.setTextColor(color);
                break;
        }
    }
}

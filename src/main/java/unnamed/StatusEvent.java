/*
 * Immutable carrier of one interpreter status broadcast; every field is set once, in the
 * constructor, and only read afterwards.
 */
package unnamed;

/**
 * One status broadcast from the interpreter service: the status text and state, whether a session
 * runs (and is paused by the user), whether media audio and Chinese audio were heard, the detected
 * source language, the subtitle, the key slot in use, and the network-gap notice when sent.
 */
public final class StatusEvent {
    public final String text;
    public final boolean active;
    public final String stateName;
    public final boolean userPaused;
    public final boolean listening;
    public final boolean chinesePlayed;
    public final String speaker;
    public final String detail;
    public final int code;
    public final boolean statusOnly;
    public final boolean flag;

    public StatusEvent(String text, boolean active, String stateName, boolean userPaused, boolean listening,
            boolean chinesePlayed, String speaker, String detail, int code, boolean statusOnly, boolean flag) {
        // Constructor arguments map one-to-one onto the fields in declaration order, and none of
        // them is validated.
        this.text = text;
        this.active = active;
        this.stateName = stateName;
        this.userPaused = userPaused;
        this.listening = listening;
        this.chinesePlayed = chinesePlayed;
        this.speaker = speaker;
        this.detail = detail;
        this.code = code;
        this.statusOnly = statusOnly;
        this.flag = flag;
    }
}

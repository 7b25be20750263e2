package unnamed;

/**
 * Options handed down one speech request. Kind 1 belongs to one API key (first: cancel signal,
 * second: a one-element flag that stops trying further keys, third: telemetry); kind 2 to one
 * model attempt under it (second: a one-element flag set once audio streams, third: the key's
 * options).
 */
public final class SpeechOptions {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public SpeechOptions(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /**
     * The first audio of an attempt arrived: the attempt and its key count as connected, so a
     * later failure is not retried on another model or key.
     */
    public void onAudioStarted() {
        switch (kind) {
            case 1:
                ((boolean[]) second)[0] = true;
                return;
            case 2:
                ((boolean[]) second)[0] = true;
                ((SpeechOptions) third).onAudioStarted();
                return;
            default:
                throw new IllegalStateException("Not speech options: " + kind);
        }
    }
}

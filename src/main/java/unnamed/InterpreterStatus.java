/*
 * An immutable value whose stopping flag is derived from phase in the constructor, so it always
 * agrees with phase: phase 2 gives true, and every other phase gives false.
 */
package unnamed;

/**
 * One interpreter status as the home screen shows it: phase 1–9 (2 is stopping), severity 1–3,
 * title and hint, and the raw message it came from.
 */
public final class InterpreterStatus {
    public final String message;
    public final boolean active;
    public final int phase;
    public final int severity;
    public final String title;
    public final String detail;
    public final boolean gapPossible;
    public final boolean mandarin;
    public final boolean stopping;

    public InterpreterStatus(String message, boolean active, int phase, int severity, String title, String detail,
            boolean gapPossible, boolean mandarin) {
        this.message = message;
        this.active = active;
        this.phase = phase;
        this.severity = severity;
        this.title = title;
        this.detail = detail;
        this.gapPossible = gapPossible;
        this.mandarin = mandarin;
        this.stopping = phase == 2;
    }
}

package unnamed;

/**
 * A timeout that runs an action when it fires. okio's watchdog keeps the deadline; subclasses
 * override timedOut, execute or perform.
 */
public abstract class ActionBase extends Timeout {
    @Override
    protected void timedOut() {
        execute();
    }

    public void execute() {
        perform();
    }

    public void perform() {
    }

    /** Ends the timeout; true when it fired before this call. */
    public final boolean isTimedOut() {
        return exit();
    }
}

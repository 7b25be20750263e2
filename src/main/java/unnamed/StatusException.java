package unnamed;

public final class StatusException extends CodedException {
    /**
     * Always passes 0 as the code.
     */
    public StatusException(String str) {
        super(str, 0);
    }

    /** An unexpected failure while running a task: code 13, internal error. */
    public StatusException(RuntimeException cause, String str) {
        super(str, 13);
        initCause(cause);
    }

    public StatusException(Throwable cause, String str) {
        super(str, 0);
        initCause(cause);
    }
}

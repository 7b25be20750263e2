/*
 * Each constant carries a fixed int in code, set by the constructor; values run 0 to 2.
 */
package unnamed;

/**
 * The outcome of one model run, as logged.
 */
public enum ErrorCode {
    NO_ERROR(0),
    UNKNOWN_ERROR(1),
    MODEL_NOT_DOWNLOADED(2);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }
}

/*
 * Value type: equality needs the same code and message, with null messages equal to each other.
 */
package unnamed;

/**
 * Outcome of a vision pipeline run.
 */
public final class ResultStatus {
    public final int code;
    public final String message;

    public ResultStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ResultStatus && ((ResultStatus) other).code == this.code
                && java.util.Objects.equals(((ResultStatus) other).message, this.message);
    }

    @Override
    public final int hashCode() {
        // Consistent with equals; e.g. code 3 with a null message hashes to 93.
        return this.code * 31 + (this.message == null ? 0 : this.message.hashCode());
    }

    @Override
    public final String toString() {
        // E.g. "Status{code=3, message=null}".
        return "Status{code=" + this.code + ", message=" + this.message + "}";
    }
}

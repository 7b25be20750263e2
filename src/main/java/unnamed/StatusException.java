package unnamed;

public final class StatusException extends CodedException {
    /**
     * Always passes 0 as the code.
     */
    public StatusException(String str) {
        super(str, 0);
    }
}

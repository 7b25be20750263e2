/*
 * A map key whose identity is its library name alone, which lets LoggerCache hand out one logger
 * per name.
 */
package unnamed;

/**
 * Names the event logger of the vision input library; all keys of one library are equal.
 */
public final class LoggerKey {
    public final String libraryName;

    public LoggerKey() {
        this("vision-common");
    }

    public LoggerKey(String libraryName) {
        this.libraryName = libraryName;
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof also rejects null; a key built with a null name throws NullPointerException
        // here and in hashCode.
        return other instanceof LoggerKey && ((LoggerKey) other).libraryName.equals(libraryName);
    }

    @Override
    public final int hashCode() {
        return libraryName.hashCode();
    }
}

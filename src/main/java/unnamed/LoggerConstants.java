/*
 * Holds DEFAULT_MODE, fixed at 0, and fetches this class's java.util.logging Logger when the class
 * initializes.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LoggerConstants {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        Logger.getLogger(LoggerConstants.class.getName());
    }

    public LoggerConstants() {
    }
}

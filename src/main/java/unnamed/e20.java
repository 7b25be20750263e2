package unnamed;

/**
 * Type of the network a device is connected through.
 */
public enum e20 {
}

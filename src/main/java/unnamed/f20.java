package unnamed;

/**
 * The network a device is connected through.
 */
public abstract class f20 {
}

/*
 * Exposes one shared DefaultManager, created when the interface initializes.
 */
package unnamed;

public interface Constants3 {
    public static final DefaultManager DEFAULT_MANAGER = new DefaultManager();
}

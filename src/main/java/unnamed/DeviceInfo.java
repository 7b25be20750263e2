/*
 * Exposes one method, getId, which returns a camera's identifier string.
 */
package unnamed;

/** The device-level description of a camera. */
public interface DeviceInfo {
    String getId();
}

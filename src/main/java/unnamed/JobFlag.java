/*
 * Two requirements a job can state: an unmetered network and an idle device.
 */
package unnamed;

/**
 * Conditions a scheduled upload job may require.
 */
public enum JobFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE
}

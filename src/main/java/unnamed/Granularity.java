/*
 * Three constants for a time granularity: minute, day or unknown.
 */
package unnamed;

public enum Granularity {MINUTE, DAY, UNKNOWN}

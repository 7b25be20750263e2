/*
 * Single-constant enum; INT32 has ordinal 0.
 */
package unnamed;

public enum WireFieldType {
    INT32
}

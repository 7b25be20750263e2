/*
 * Three priority levels, whose ordinals follow declaration order.
 */
package unnamed;

public enum JobPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST;

    JobPriority() {
    }
}

/*
 * Holds the single constant INPUT_IMAGE_CONSTRUCTION, whose ordinal is 0.
 */
package unnamed;

/**
 * Stage of a vision run that an event reports on.
 */
public enum TimingStage {
    INPUT_IMAGE_CONSTRUCTION
}

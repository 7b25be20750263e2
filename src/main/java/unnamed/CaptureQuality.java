/*
 * A requested quality: isEnabled covers every format, getLevel gives one level.
 */
package unnamed;

/** A requested quality: either every format, or one level. */
public interface CaptureQuality {
    boolean isEnabled();

    int getLevel();
}

/*
 * Declares two CaptureOption constants with string keys, one typed String and one typed Class,
 * each passed null last.
 */
package unnamed;

public interface TargetOptions extends KeyValueStore {

    public static final CaptureOption targetName = new CaptureOption("camerax.core.target.name", String.class, null);
    public static final CaptureOption targetClass = new CaptureOption("camerax.core.target.class", Class.class, null);
}

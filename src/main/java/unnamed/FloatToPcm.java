/*
 * Clamps a float to [-1, 1] and scales it to 16-bit PCM: -1 gives -32768 and 1 gives 32767.
 */
package unnamed;

public abstract class FloatToPcm {
    public static short toPcm16(float f) {
        f = Math.max(-1.0f, Math.min(1.0f, f));
        return (short) ((int) (f * (f < 0.0f ? 32768.0f : 32767.0f)));
    }
}

package unnamed;

/**
 * Level of 16-bit little-endian PCM samples in dB relative to full scale.
 */
public abstract class Decibels {
    public static double decibelLevel(byte[] pcm) {
        double avg = 0.0D;
        byte letsReadOneBits = 2;

        int i;
        short s;
        double expr;
        for (i = 0; i < pcm.length; i += letsReadOneBits) {
            s = (short) (pcm[i] & 255 | pcm[i + 1] << 8);
            expr = (double) s;
            avg += expr * expr;
        }

        return Math.log10(Math.max(1.0E-9D, avg / (pcm.length / 2.0D) / 1.073741824E9D)) * 10.0D;
    }
}

package unnamed;

// Scrambles the hash code with the MurmurHash3 mixing constants.
public abstract class HashUtils {
    public static int hash(Object p) {
        int i = (p == null ? 0 : p.hashCode());
        int k = (i * 0xCC9E2D51);
        int r = Integer.rotateLeft(k, 15);
        return r * 0x1B873593;
    }
}

package unnamed;

public abstract class HashUtils2 {

    // Murmur3 32-bit key mixing step.
    public static int scramble(int hash) {
        int mixed = hash * -862048943;
        mixed = Integer.rotateLeft(mixed, 15) * 461845907;
        return mixed;
    }
}

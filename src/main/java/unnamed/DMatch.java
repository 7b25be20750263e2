/*
 * A plain mutable holder of three indices and a distance, with a toString that prints all four
 * fields.
 */
package unnamed;

public final class DMatch
{
    public int queryIdx;
    public int trainIdx;
    public int imgIdx;
    public float distance;

    @Override
    public final String toString()
    {
        return "DMatch [queryIdx=" + queryIdx + ", trainIdx=" + trainIdx + ", imgIdx=" + imgIdx + ", distance=" + distance + "]";
    }
}

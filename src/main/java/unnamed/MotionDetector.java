/*
 * Decides whether a 256-value thumbnail differs enough from the previous one. It scans 8 by 8
 * blocks and stops at the first block that passes both thresholds.
 */
package unnamed;

public abstract class MotionDetector {
    // Compares two 16x16 thumbnails block by block (2x2 cells per block).
    public static boolean hasSignificantChange(final int[] currentYThumbnail, final int[] previousYThumbnail) {
        // Null or wrongly sized input counts as no change rather than an error.
        if (currentYThumbnail == null || currentYThumbnail.length != 256 || previousYThumbnail == null || previousYThumbnail.length != 256) {
            return false;
        }

        final int BLOCK_SIZE = 2;
        final int MIN_CELL_DIFF = 20;
        final int MIN_DIFF_SUM = 48;
        final int MIN_CELLS = 2;
        for (int y = 0; y < 16; y += BLOCK_SIZE) {
            for (int x = 0; x < 16; x += BLOCK_SIZE) {
                int sharpCells = 0;
                int diffSum = 0;
                for (int dy = 0; dy < BLOCK_SIZE; dy++) {
                    for (int dx = 0; dx < BLOCK_SIZE; dx++) {
                        int index = (y + dy) * 16 + x + dx;
                        int diff = Math.abs(currentYThumbnail[index] - previousYThumbnail[index]);
                        diffSum += diff;
                        if (diff > MIN_CELL_DIFF) sharpCells++;
                    }
                }
                // Example: diffs 25,25,0,0 give two sharp cells and a sum of 50, so the result is
                // true. Diffs 21,21,5,0 sum to only 47 and fail.
                if (sharpCells >= MIN_CELLS && diffSum > MIN_DIFF_SUM) return true;
            }
        }

        return false;
    }
}

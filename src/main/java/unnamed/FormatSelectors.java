package unnamed;

/**
 * Picks the formats to try for a requested quality.
 */
public abstract class FormatSelectors {

    /**
     * Selects the formats to try for the given quality.
     *
     * @param quality the requested quality
     * @return the formats to try
     */
    public static Level2[] selectFormats(
            CaptureQuality quality) {

        if (quality.isEnabled()) {
            return Level2.ALL;
        }

        switch (quality.getLevel()) {
            case 2: {
                return new Level2[]{Level2.LEVEL_TWO};
            }

            case 3: {
                return new Level2[]{Level2.LEVEL_THREE};
            }

            case 4: {
                return new Level2[]{Level2.LEVEL_FOUR};
            }

            case 5: {
                return new Level2[]{Level2.LEVEL_FIVE};
            }

            case 6:
            case 7:
            case 8: {
                return new Level2[]{Level2.HIGH_LEVELS};
            }

            default: {
                return new Level2[]{ Level2.DEFAULT };
            }
        }
    }
}

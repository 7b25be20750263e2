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
    public static FormatSpec[] selectFormats(
            CaptureQuality quality) {

        if (quality.isEnabled()) {
            return FormatSpecs.ALL;
        }

        switch (quality.getLevel()) {
            case 2: {
                return new FormatSpec[]{FormatSpecs.LEVEL_TWO};
            }

            case 3: {
                return new FormatSpec[]{FormatSpecs.LEVEL_THREE};
            }

            case 4: {
                return new FormatSpec[]{FormatSpecs.LEVEL_FOUR};
            }

            case 5: {
                return new FormatSpec[]{FormatSpecs.LEVEL_FIVE};
            }

            case 6:
            case 7:
            case 8: {
                return new FormatSpec[]{FormatSpecs.HIGH_LEVELS};
            }

            default: {
                return new FormatSpec[]{ FormatSpecs.DEFAULT };
            }
        }
    }
}

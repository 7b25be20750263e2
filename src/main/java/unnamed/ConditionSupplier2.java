/*
 * Adapts a GeminiVisionClient check into a BooleanSupplier: getAsBoolean asks the stored client
 * whether it is active at the stored timestamp.
 */
package unnamed;

import java.util.function.BooleanSupplier;

public final class ConditionSupplier2 implements BooleanSupplier {

    @Override
    public final boolean getAsBoolean() {
        // Every branch, including the default taken for any variant besides 0 and 1, makes the
        // same isActive call with the same fields, so variant does not change the result.
        switch (variant) {
            case 0:

                GeminiVisionClient geminiVisionClient0 = source;
                long l = timestamp;
                return geminiVisionClient0.isActive(l);

            case 1:

                GeminiVisionClient geminiVisionClient1 = source;
                long l2 = timestamp;
                return geminiVisionClient1.isActive(l2);

            default:

                GeminiVisionClient geminiVisionClient2 = source;
                long l3 = timestamp;
                return geminiVisionClient2.isActive(l3);

        }
    }

    public ConditionSupplier2(GeminiVisionClient source, long timestamp, int variant) {
        this.variant = variant;
        this.source = source;
        this.timestamp = timestamp;
    }

    public final int variant;

    public final GeminiVisionClient source;

    public final long timestamp;
}

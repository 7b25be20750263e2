/*
 * Immutable bundle of colour-appearance viewing parameters; DEFAULT is computed once at class
 * initialization from ColorMath's white point, adaptation matrix and background luminance, and the
 * constructor stores arguments as given.
 */
package unnamed;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;

    public final float backgroundRatio;

    public final float achromaticWhite;

    public final float backgroundInduction;

    public final float chromaticInduction;

    public final float surround;

    public final float surroundFactor;

    public final float[] adaptationFactors;

    public final float luminanceAdaptation;

    public final float luminanceAdaptationRoot;

    public final float exponentBase;

    static {
        // Adapting luminance is the background luminance times a fixed constant divided by 100,
        // computed in double and narrowed to float.
        float adaptingLuminance = (float) (ColorMath.backgroundLuminance() * 63.66197723675813 / 100.0);
        float[] whitePoint = ColorMath.whitePoint;
        float whiteX = whitePoint[0];
        float[][] matrix = ColorMath.adaptationMatrix;
        // red, green and blue are each one matrix row dotted with the white point's three
        // components.
        float[] row0 = matrix[0];
        float redPart = row0[0] * whiteX;
        float whiteY = whitePoint[1];
        float redSum = row0[1] * whiteY + redPart;
        float whiteZ = whitePoint[2];
        float red = row0[2] * whiteZ + redSum;
        float[] row1 = matrix[1];
        float greenPart = row1[0] * whiteX;
        float greenSum = row1[1] * whiteY + greenPart;
        float green = row1[2] * whiteZ + greenSum;
        float[] row2 = matrix[2];
        float bluePart = whiteX * row2[0];
        float blueSum = whiteY * row2[1] + bluePart;
        float blue = whiteZ * row2[2] + blueSum;
        // For adapting luminance 0 this gives 1 - 0.2778 * exp(-0.4565) ≈ 0.824; the trailing *
        // 1.0F leaves the value unchanged.
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double degreeValue = degree;
        // Clamps to [0, 1]; a luminance of -200 would give about -0.55 and becomes 0.
        if (degreeValue > 1.0) {
            degree = 1.0F;
        } else if (degreeValue < 0.0) {
            degree = 0.0F;
        }
        // Degree 1 gives 100/channel, degree 0 gives 1, and values between blend the two.
        float redFactor = 100.0F / red * degree + 1.0F - degree;
        float greenFactor = 100.0F / green * degree + 1.0F - degree;
        float blueFactor = 100.0F / blue * degree + 1.0F - degree;
        float[] factors = {redFactor, greenFactor, blueFactor};
        // With luminance 0, k = 1 and the first term vanishes, so adaptation is 0; with 10, k =
        // 1/51 and adaptation ≈ 0.1 * cbrt(50) ≈ 0.368.
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4Complement = 1.0F - k4;
        float adaptation = 0.1F * k4Complement * k4Complement * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        // A ratio of 0.2 gives base ≈ 1.927 and induction ≈ 0.725 / 0.7248 ≈ 1.0003.
        float ratio = ColorMath.backgroundLuminance() / whitePoint[1];
        double ratioValue = ratio;
        float base = (float) Math.sqrt(ratioValue) + 1.48F;
        float induction = 0.725F / (float) Math.pow(ratioValue, 0.2);
        float[] compressed = {(float) Math.pow(factors[0] * adaptation * red / 100.0, 0.42),
                (float) Math.pow(factors[1] * adaptation * green / 100.0, 0.42),
                (float) Math.pow(factors[2] * adaptation * blue / 100.0, 0.42)};
        float redCompressed = compressed[0];
        float greenCompressed = compressed[1];
        float blueCompressed = compressed[2];
        // Each response is 0 at 0, 200 at 27.13 and approaches 400 as the compressed value grows.
        float[] responses = {redCompressed * 400.0F / (redCompressed + 27.13F),
                greenCompressed * 400.0F / (greenCompressed + 27.13F),
                400.0F * blueCompressed / (blueCompressed + 27.13F)};
        float weighted = responses[0] * 2.0F + responses[1];
        float achromatic = (responses[2] * 0.05F + weighted) * induction;
        // The same induction fills both induction fields, surround and its factor are fixed at
        // 0.69 and 1.0, and the last-but-one value is the fourth root of adaptation.
        DEFAULT = new ViewingConditions(ratio, achromatic, induction, induction, 0.69F, 1.0F, factors, adaptation,
                (float) Math.pow(adaptation, 0.25), base);
    }

    public ViewingConditions(float backgroundRatio, float achromaticWhite, float backgroundInduction, float chromaticInduction,
            float surround, float surroundFactor, float[] adaptationFactors, float luminanceAdaptation,
            float luminanceAdaptationRoot, float exponentBase) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticWhite = achromaticWhite;
        this.backgroundInduction = backgroundInduction;
        this.chromaticInduction = chromaticInduction;
        this.surround = surround;
        this.surroundFactor = surroundFactor;
        this.adaptationFactors = adaptationFactors;
        this.luminanceAdaptation = luminanceAdaptation;
        this.luminanceAdaptationRoot = luminanceAdaptationRoot;
        this.exponentBase = exponentBase;
    }
}

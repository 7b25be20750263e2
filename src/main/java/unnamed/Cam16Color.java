/*
 * Converts colors between packed ARGB integers and CAM16 appearance values. fromArgb runs the
 * forward path under ViewingConditions.DEFAULT: linearized sRGB goes to XYZ through
 * ColorMath.SRGB_TO_XYZ, then to cone responses through ColorMath.adaptationMatrix, then through
 * discounting, compression and opponent signals that yield hue, J and chroma. fromJch builds an
 * instance straight from J, chroma and hue. toArgb inverts the path under given conditions and
 * ends in ColorMath.xyzToArgb. Both factories store hue in the field named lightness and J in the
 * field named hue, and toArgb reads them back that way, so all three must change together.
 */
package unnamed;

import android.graphics.Color;

public final class Cam16Color {
    /**
     * Holds the hue angle in degrees, in 0 up to below 360 when set by fromArgb; toArgb reads it
     * as the hue.
     */
    public final float lightness;
    public final float chroma;
    /**
     * Holds J, which is the first argument of fromJch; toArgb reads it as J.
     */
    public final float hue;
    /**
     * Both factories set this to 1.7*J/(1 + 0.007*J), so J = 100 gives exactly 100.
     */
    public final float brightness;
    /**
     * Both factories set this to M*cos(hue), where M* = ln(1 + 0.0228*M)/0.0228 and M is chroma
     * times luminanceAdaptationRoot.
     */
    public final float colorfulness;
    /**
     * Both factories set this to M*sin(hue), the partner of the value above.
     */
    public final float saturation;

    public Cam16Color(float lightness, float chroma, float hue, float brightness, float colorfulness,
            float saturation) {
        this.lightness = lightness;
        this.chroma = chroma;
        this.hue = hue;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
    }

    public static Cam16Color fromArgb(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float red = ColorMath.linearized(Color.red(argb));
        float green = ColorMath.linearized(Color.green(argb));
        float blue = ColorMath.linearized(Color.blue(argb));
        float[][] rgbToXyz = ColorMath.SRGB_TO_XYZ;
        float[] xRow = rgbToXyz[0];
        float xPart = xRow[0] * red;
        float xPart2 = xRow[1] * green + xPart;
        float x = xRow[2] * blue + xPart2;
        float[] yRow = rgbToXyz[1];
        float yPart = yRow[0] * red;
        float yPart2 = yRow[1] * green + yPart;
        float y = yRow[2] * blue + yPart2;
        float[] zRow = rgbToXyz[2];
        float zPart = red * zRow[0];
        float zPart2 = green * zRow[1] + zPart;
        float[] xyz = {x, y, blue * zRow[2] + zPart2};
        float xValue = xyz[0];
        float[][] xyzToCone = ColorMath.adaptationMatrix;
        float[] rRow = xyzToCone[0];
        float rPart = rRow[0] * xValue;
        float yValue = xyz[1];
        float rPart2 = rRow[1] * yValue + rPart;
        float zValue = xyz[2];
        float rC = rRow[2] * zValue + rPart2;
        float[] gRow = xyzToCone[1];
        float gPart = gRow[0] * xValue;
        float gPart2 = gRow[1] * yValue + gPart;
        float gC = gRow[2] * zValue + gPart2;
        float[] bRow = xyzToCone[2];
        float bPart = xValue * bRow[0];
        float bPart2 = yValue * bRow[1] + bPart;
        float bC = zValue * bRow[2] + bPart2;
        float[] rgbDiscountFactors = viewingConditions.adaptationFactors;
        float adaptationRoot = viewingConditions.luminanceAdaptationRoot;
        float surroundImpact = viewingConditions.surround;
        float achromaticResponse = viewingConditions.achromaticWhite;
        float rD = rgbDiscountFactors[0] * rC;
        float gD = rgbDiscountFactors[1] * gC;
        float bD = rgbDiscountFactors[2] * bC;
        float adaptation = viewingConditions.luminanceAdaptation;
        // Each channel is compressed as 400*f/(f + 27.13), with f =
        // (|x|*luminanceAdaptation/100)^0.42, and signum restores the sign; f = 27.13 gives 200.
        float rAF = (float) Math.pow(Math.abs(rD) * adaptation / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * adaptation / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * adaptation / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        double bAValue = bA;
        // Opponent signals are red-green (11R - 12G + B)/11 and yellow-blue (R + G - 2B)/9; u and
        // p2 are the weighted sums used for chroma and J.
        float redGreen = (float) (gA * -12.0 + rA * 11.0 + bAValue) / 11.0F;
        float yellowBlue = (float) (rA + gA - bAValue * 2.0) / 9.0F;
        float gAScaled = gA * 20.0F;
        float u = (21.0F * bA + (rA * 20.0F + gAScaled)) / 20.0F;
        float p2 = (rA * 40.0F + gAScaled + bA) / 20.0F;
        float hueDegrees = (float) Math.atan2(yellowBlue, redGreen) * 180.0F / 3.1415927F;
        // atan2 yields -180 to 180, so one wrap brings the angle into 0 up to below 360; for
        // example, -90 becomes 270.
        if (hueDegrees < 0.0F) {
            hueDegrees += 360.0F;
        } else if (hueDegrees >= 360.0F) {
            hueDegrees -= 360.0F;
        }
        float hueRadians = 3.1415927F * hueDegrees / 180.0F;
        // J = 100*(p2*backgroundInduction/achromaticWhite)^(exponentBase*surround); when p2 equals
        // achromaticWhite/backgroundInduction, J is 100.
        float j = (float) Math.pow(p2 * viewingConditions.backgroundInduction / achromaticResponse,
                viewingConditions.exponentBase * surroundImpact) * 100.0F;
        Math.sqrt(j / 100.0F);
        float achromaticPlusFour = achromaticResponse + 4.0F;
        // Hues below 20.14 degrees are raised by 360 before the eccentricity term cos(h + 2) + 3.8
        // is taken with h in radians, so 10 degrees is evaluated as 370.
        float t = (float) (Math.cos((hueDegrees < 20.14 ? 360.0F + hueDegrees : hueDegrees)
                * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * viewingConditions.surroundFactor
                * viewingConditions.chromaticInduction
                * (float) Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (u + 0.305F);
        // Chroma is (1.64 - 0.29^backgroundRatio)^0.73 * t^0.9 * sqrt(J/100), so J = 0 gives
        // chroma 0.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundRatio), 0.73)
                * (float) Math.pow(t, 0.9);
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        Math.sqrt(alpha * surroundImpact / achromaticPlusFour);
        float mStar = (float) Math.log(adaptationRoot * chroma * 0.0228F + 1.0F) * 43.85965F;
        double hueRadiansValue = hueRadians;
        float aStar = mStar * (float) Math.cos(hueRadiansValue);
        float bStar = mStar * (float) Math.sin(hueRadiansValue);
        return new Cam16Color(hueDegrees, chroma, j, 1.7F * j / (0.007F * j + 1.0F), aStar, bStar);
    }

    /**
     * Builds an instance directly from J, chroma and hue in degrees under the default conditions
     * and fills the other fields with the same formulas as fromArgb; no input is range-checked.
     */
    public static Cam16Color fromJch(float j, float chroma, float hue) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float surroundImpact = viewingConditions.surround;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float achromaticPlusFour = viewingConditions.achromaticWhite + 4.0F;
        float scaledChroma = viewingConditions.luminanceAdaptationRoot * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(jRatio) * viewingConditions.surround / achromaticPlusFour);
        float mStar = (float) Math.log(scaledChroma * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * hue / 180.0F;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), aStar, bStar);
    }

    /**
     * Inverts fromArgb under the given conditions. It recovers t from chroma and J, rebuilds the
     * opponent signals and the achromatic response, and undoes compression, discounting and the
     * cone transform.
     */
    public final int toArgb(ViewingConditions viewingConditions) {
        float chromaValue = this.chroma;
        float jValue = this.hue;
        double jDouble;
        float alpha;
        // Chroma 0 or J 0 forces alpha to 0, which avoids dividing by sqrt(0). Then t and gamma
        // are 0, a and b vanish, and rA, gA and bA all equal 460*p2/1403, a neutral gray.
        if (chromaValue != 0.0 && (jDouble = jValue) != 0.0) {
            alpha = chromaValue / (float) Math.sqrt(jDouble / 100.0);
        } else {
            alpha = 0.0F;
        }
        double alphaValue = alpha;
        float backgroundRatio = viewingConditions.backgroundRatio;
        float adaptation = viewingConditions.luminanceAdaptation;
        float t = (float) Math.pow(alphaValue / Math.pow(1.64 - Math.pow(0.29, backgroundRatio), 0.73),
                1.1111111111111112);
        double hueRadians = lightness * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // This is the inverse of the J formula in fromArgb:
        // achromaticWhite*(J/100)^(1/(surround*exponentBase)).
        float achromatic = viewingConditions.achromaticWhite * (float) Math.pow(jValue / 100.0,
                1.0 / viewingConditions.surround / viewingConditions.exponentBase);
        float p1 = eHue * 3846.1538F * viewingConditions.surroundFactor
                * viewingConditions.chromaticInduction;
        float p2 = achromatic / viewingConditions.backgroundInduction;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hueSin + (11.0F * t * hueCos + p1 * 23.0F));
        float a = hueCos * gamma;
        float b = gamma * hueSin;
        float p2Scaled = p2 * 460.0F;
        float rA = (288.0F * b + (451.0F * a + p2Scaled)) / 1403.0F;
        float gA = (p2Scaled - 891.0F * a - 261.0F * b) / 1403.0F;
        float bA = (p2Scaled - a * 220.0F - b * 6300.0F) / 1403.0F;
        // Inverse compression takes max(0, 27.13*|x|/(400 - |x|)), raises it to 1/0.42, scales by
        // 100/luminanceAdaptation and restores the sign; the max keeps the base at 0 when |x|
        // exceeds 400.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float rSign = Math.signum(rA);
        float scale = 100.0F / adaptation;
        float rC = rSign * scale * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * scale * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * scale * (float) Math.pow(bCBase, 2.380952380952381);
        float[] rgbDiscountFactors = viewingConditions.adaptationFactors;
        // Dividing by adaptationFactors undoes the multiplication made in fromArgb.
        float rF = rC / rgbDiscountFactors[0];
        float gF = gC / rgbDiscountFactors[1];
        float bF = bC / rgbDiscountFactors[2];
        float[][] coneToXyz = ColorMath.CONE_TO_XYZ;
        float[] xRow = coneToXyz[0];
        float xPart = xRow[0] * rF;
        float xPart2 = xRow[1] * gF + xPart;
        float x = xRow[2] * bF + xPart2;
        float[] yRow = coneToXyz[1];
        float yPart = yRow[0] * rF;
        float yPart2 = yRow[1] * gF + yPart;
        float y = yRow[2] * bF + yPart2;
        float[] zRow = coneToXyz[2];
        float zPart = rF * zRow[0];
        float zPart2 = gF * zRow[1] + zPart;
        return ColorMath.xyzToArgb(x, y, bF * zRow[2] + zPart2);
    }
}

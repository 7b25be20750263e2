/*
 * Converts between 8-bit sRGB, linear light, CIE XYZ and L* using the D65 white point, and
 * publishes CAM16 matrices for callers. grayFromLstar inverts the CIE lightness formula to get
 * XYZ. xyzToArgb then applies the standard XYZ-to-linear-sRGB matrix and the sRGB gamma curve, and
 * clamps each channel to a byte.
 */
package unnamed;

import android.graphics.Color;

// Colour-space constants and conversions for the CAM16 colour appearance model.
public abstract class ColorMath {
    // D65 white point in XYZ.
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};
    // XYZ to CAM16 cone responses.
    public static final float[][] adaptationMatrix = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};
    // CAM16 cone responses back to XYZ.
    public static final float[][] CONE_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};
    // Linear sRGB (0..100) to XYZ.
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    // An 8-bit sRGB channel as linear light from 0 to 100.
    public static float linearized(int channel) {
        float normalized = channel / 255.0f;
        // 0.04045 is the sRGB breakpoint below which the curve is linear. For example, channel 10
        // gives 0.0392, and 0.0392 / 12.92 * 100 is about 0.30.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        // Above the breakpoint the 2.4 power curve applies; channel 255 gives ((1 + 0.055) /
        // 1.055)^2.4 * 100 = 100.
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    // Relative luminance Y (0..100) of a mid-grey background, L* 50.
    public static float backgroundLuminance() {
        // L* 50 takes the cube branch: (50 + 16) / 116 = 0.569, cubed 0.184, so Y is about 18.42.
        return yFromLstar(50.0f);
    }

    private static float yFromLstar(float lstar) {
        // L* at or below 8 uses the linear segment L* / (24389/27); for example, L* 4 gives Y of
        // about 0.443.
        if (lstar > 8.0f) {
            float cube = (lstar + 16.0f) / 116.0f;
            return cube * cube * cube * 100.0f;
        }
        return lstar / (24389.0f / 27.0f) * 100.0f;
    }

    // The grey of the given L*, as ARGB.
    public static int grayFromLstar(float lstar) {
        // L* below 1 or above 99 returns opaque black or white without any conversion.
        if (lstar < 1.0f) {
            return 0xff000000;
        }
        if (lstar > 99.0f) {
            return 0xffffffff;
        }
        float kappa = 24389.0f / 27.0f;
        float epsilon = 216.0f / 24389.0f;
        float f = (lstar + 16.0f) / 116.0f;
        // The f^3 > epsilon test for X and Z and the L* > 8 test for Y are the same threshold. In
        // both branches xz equals y, so the result is the white point scaled, a neutral grey.
        boolean cubeExceedsEpsilon = f * f * f > epsilon;
        float xz = cubeExceedsEpsilon ? f * f * f : (116.0f * f - 16.0f) / kappa;
        float y = lstar > 8.0f ? f * f * f : lstar / kappa;
        return xyzToArgb(xz * whitePoint[0], y * whitePoint[1], xz * whitePoint[2]);
    }

    // XYZ (0..100) to an opaque sRGB colour, clamping out-of-gamut channels.
    public static int xyzToArgb(float x, float y, float z) {
        // Each channel is divided by 100 because XYZ here runs 0..100 while the gamma step expects
        // 0..1.
        double r = (x * 3.2406 + y * -1.5372 + z * -0.4986) / 100.0;
        double g = (x * -0.9689 + y * 1.8758 + z * 0.0415) / 100.0;
        double b = (x * 0.0557 + y * -0.2040 + z * 1.0570) / 100.0;
        return Color.rgb(gammaChannel(r), gammaChannel(g), gammaChannel(b));
    }

    private static int gammaChannel(double linear) {
        // Linear values at or below 0.0031308 are scaled by 12.92; above that, the 1/2.4 power
        // applies. For example, 0.18 encodes to about 0.461, which becomes channel 118.
        double encoded = linear > 0.0031308 ? 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055 : 12.92 * linear;
        // Clamping after rounding keeps negative or over-range values from out-of-gamut colours
        // within the 0..255 that Color.rgb expects.
        return (int) Math.max(0, Math.min(255, Math.round(encoded * 255.0)));
    }
}

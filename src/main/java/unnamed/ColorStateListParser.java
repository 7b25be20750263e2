/*
 * Builds a ColorStateList from a selector XML resource. It skips to the first start tag, requires
 * that tag to be a selector, and turns each direct item child into a state spec and a color. An
 * item's color comes from index 0 and may point at another color state list, which is parsed
 * recursively for its default color. An alpha multiplier and an optional L* target then adjust
 * that color; the L* case searches CAM16 colors of the same hue through Cam16Color, ColorMath and
 * ViewingConditions. Results fill two parallel growable arrays that are trimmed into the returned
 * list.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.calnomex.livevoiceinterpreter.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListParser {
    /**
     * Holds one TypedValue per thread, created on first use and reused for every item and nested
     * parse on that thread; value.type is read before the recursive parse that may overwrite it.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal<>();

    public static ColorStateList parse(Resources res, XmlResourceParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        TypedArray a;
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type = 0;
        while (true) {
            int next = parser.next();
            type = next;
            // In XmlPullParser, event 2 is START_TAG and 1 is END_DOCUMENT, so an empty document
            // ends here and reaches the throw at the bottom.
            if (next == 2 || type == 1) {
                break;
            }
        }
        if (type == 2) {
            String name = parser.getName();
            if (!name.equals("selector")) {
                throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
            }
            // Only elements one level below the selector count as items, and deeper ones are
            // passed over; an END_TAG shallower than this is the closing selector and ends the
            // loop.
            int depth = parser.getDepth() + 1;
            int[][] stateSpecList = new int[20][];
            int[] colorList = new int[20];
            int listSize = 0;
            while (true) {
                int next2 = parser.next();
                type = next2;
                if (next2 == 1) {
                    break;
                }
                int depth2 = parser.getDepth();
                if (depth2 < depth && type == 3) {
                    break;
                }
                if (type == 2 && depth2 <= depth && parser.getName().equals("item")) {
                    int[] stateSet = StyleableIds.attrs;
                    if (theme == null) {
                        a = res.obtainAttributes(attrs, stateSet);
                    } else {
                        a = theme.obtainStyledAttributes(attrs, stateSet, 0, 0);
                    }
                    int baseColor = -65281;
                    int resId = a.getResourceId(0, -1);
                    // A resource reference is resolved first. TypedValue types 28 to 31 are the
                    // integer color types and are read directly. Any other type is parsed as a
                    // nested color state list and its default color is taken; if that parse throws
                    // for any reason, getColor at index 0 is used instead.
                    if (resId != -1) {
                        TypedValue value = (TypedValue) typedValueCache.get();
                        if (value == null) {
                            value = new TypedValue();
                            typedValueCache.set(value);
                        }
                        res.getValue(resId, value, true);
                        if (value.type < 28 || value.type > 31) {
                            try {
                                baseColor = parse(res, res.getXml(resId), theme).getDefaultColor();
                            } catch (Exception e) {
                                baseColor = a.getColor(0, baseColor);
                            }
                        } else {
                            baseColor = a.getColor(0, baseColor);
                        }
                    } else {
                        baseColor = a.getColor(0, baseColor);
                    }
                    float alphaMod = 1.0f;
                    // Index 1 wins over index 3, and 1.0, which changes nothing, is used when
                    // neither is set.
                    if (a.hasValue(1)) {
                        alphaMod = a.getFloat(1, 1.0f);
                    } else if (a.hasValue(3)) {
                        alphaMod = a.getFloat(3, 1.0f);
                    }
                    float lStarMod;
                    // Index 2 is read only on API 31 and above, otherwise index 4. The default of
                    // -1 lies outside 0 to 100, so it turns the L* adjustment off.
                    if (Build.VERSION.SDK_INT >= 31 && a.hasValue(2)) {
                        lStarMod = a.getFloat(2, -1.0f);
                    } else {
                        lStarMod = a.getFloat(4, -1.0f);
                    }
                    a.recycle();
                    int numAttrs = attrs.getAttributeCount();
                    int[] stateSpecList3 = new int[numAttrs];
                    int numState = 0;
                    // Every attribute other than the four ids tested here becomes a state. Its id
                    // stays positive when its boolean value is true and is negated otherwise. For
                    // example, three attributes with one excluded fill two slots, and trimStateSet
                    // cuts the array to length 2.
                    for (int j = 0; j < numAttrs; j++) {
                        int attr0 = attrs.getAttributeNameResource(j);
                        if (attr0 != 16843173 && attr0 != 16843551 && attr0 != R.attr.alpha && attr0 != R.attr.lStar) {
                            int numState2 = numState + 1;
                            if (!attrs.getAttributeBooleanValue(j, false)) {
                                attr0 = -attr0;
                            }
                            stateSpecList3[numState] = attr0;
                            numState = numState2;
                        }
                    }
                    int[] stateSpec = StateSet.trimStateSet(stateSpecList3, numState);
                    // i is 1 only for an L* target in 0 to 100 inclusive; an item with neither
                    // that nor an alpha multiplier other than 1 keeps its color untouched.
                    int i = (lStarMod >= 0.0f && lStarMod <= 100.0f) ? 1 : 0;
                    if (alphaMod != 1.0f || i != 0) {
                        final int alpha = Color.alpha(baseColor);
                        // The alpha is taken from the color before any L* change, scaled, rounded
                        // half up and clamped to 0–255. Alpha 255 with alphaMod 0.5 gives
                        // (int)(127.5 + 0.5) = 128; alpha 200 with alphaMod 2 gives 400, clamped
                        // to 255.
                        int originalAlpha = (int) ((((float) alpha) * alphaMod) + 0.5f);
                        if (originalAlpha < 0) {
                            originalAlpha = 0;
                        } else if (originalAlpha > 255) {
                            originalAlpha = 255;
                        }
                        if (i != 0) {
                            Cam16Color cam16 = Cam16Color.fromArgb(baseColor);
                            float originalHue = cam16.hue;
                            float maxChroma = cam16.chroma;
                            final ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
                            // Search for a color with the requested L* and hue, keeping as much chroma as possible.
                            lStarSearch:
                            if (!(maxChroma < 1.0d) && Math.round(lStarMod) > 0.0d && Math.round(lStarMod) < 100.0d) {
                                // Hue is clamped to 0–360. The search first tries the color's own
                                // chroma. If that misses, it bisects chroma between 0 and that
                                // value until the bracket is under 0.4, keeping the highest chroma
                                // that hit. Chroma under 1, or a target that rounds to 0 or 100,
                                // skips the search and yields a gray.
                                final float clampedHue = originalHue < 0.0f ? 0.0f : Math.min(360.0f, originalHue);
                                float chroma = maxChroma;
                                float minChroma = 0.0f;
                                boolean firstPass = true;
                                Cam16Color answer = null;
                                while (Math.abs(minChroma - maxChroma) >= 0.4f) {
                                    float closestToLstarDelta = 1000.0f;
                                    float bestDataHigh = 100.0f;
                                    float bestDataLow = 0.0f;
                                    float closestToChromaDelta = 1000.0f;
                                    Cam16Color best = null;

                                    // Bisects CAM16 lightness J over 0–100. Each midpoint becomes
                                    // ARGB, and luminance Y is formed from the linearized channels
                                    // with the Y row of SRGB_TO_XYZ. Y is turned into CIE L*,
                                    // linear below 0.008856452 and by cube root above. J moves up
                                    // when L* is too low and down otherwise, until the bracket is
                                    // 0.01 wide.
                                    while (Math.abs(bestDataLow - bestDataHigh) > 0.01f) {
                                        float midLstar = ((bestDataHigh - bestDataLow) / 2.0f) + bestDataLow;
                                        int currentCamArgb = Cam16Color.fromJch(midLstar, chroma, clampedHue).toArgb(ViewingConditions.DEFAULT);
                                        float linearRed = ColorMath.linearized(Color.red(currentCamArgb));
                                        float linearGreen = ColorMath.linearized(Color.green(currentCamArgb));
                                        float linearBlue = ColorMath.linearized(Color.blue(currentCamArgb));
                                        float[] yRow = ColorMath.SRGB_TO_XYZ[1];
                                        float redPart = linearRed * yRow[0];
                                        float redGreenPart = linearGreen * yRow[1] + redPart;
                                        float y = (linearBlue * yRow[2] + redGreenPart) / 100.0f;
                                        float currentLstar;
                                        if (y <= 0.008856452f) {
                                            currentLstar = y * 903.2963f;
                                        } else {
                                            currentLstar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                                        }
                                        float midLstarDelta = Math.abs(lStarMod - currentLstar);
                                        // A midpoint within 0.2 L* is kept only if its color, read
                                        // back as CAM16, lies within distance 1 of the same J and
                                        // chroma at the requested hue. The distance is 1.41 times
                                        // the Euclidean brightness, colorfulness and saturation
                                        // difference raised to 0.63. A later passing midpoint
                                        // replaces an earlier one.
                                        if (midLstarDelta < 0.2f) {
                                            Cam16Color midLstarCam = Cam16Color.fromArgb(currentCamArgb);
                                            Cam16Color clipChromaCam = Cam16Color.fromJch(midLstarCam.lightness, midLstarCam.chroma, clampedHue);
                                            float brightnessDelta = midLstarCam.brightness - clipChromaCam.brightness;
                                            float colorfulnessDelta = midLstarCam.colorfulness - clipChromaCam.colorfulness;
                                            float saturationDelta = midLstarCam.saturation - clipChromaCam.saturation;
                                            float clipDistance = (float) (Math.pow(Math.sqrt(saturationDelta * saturationDelta
                                                    + (colorfulnessDelta * colorfulnessDelta + brightnessDelta * brightnessDelta)), 0.63d) * 1.41d);
                                            if (clipDistance <= 1.0f) {
                                                closestToChromaDelta = clipDistance;
                                                closestToLstarDelta = midLstarDelta;
                                                best = midLstarCam;
                                            }
                                        }
                                        if (closestToLstarDelta == 0.0f && closestToChromaDelta == 0.0f) {
                                            break;
                                        } else if (currentLstar < lStarMod) {
                                            bestDataLow = midLstar;
                                        } else {
                                            bestDataHigh = midLstar;
                                        }
                                    }
                                    // A hit at full chroma on the first pass is used at once and
                                    // leaves the labelled block. A miss starts chroma bisection:
                                    // with maxChroma 40 the next try is 20. A hit there raises
                                    // minChroma to 20 and tries 30; a miss at 30 lowers maxChroma
                                    // to 30 and tries 25.
                                    if (firstPass) {
                                        if (best != null) {
                                            baseColor = best.toArgb(viewingConditions);
                                            break lStarSearch;
                                        }
                                        chroma = ((maxChroma - minChroma) / 2.0f) + minChroma;
                                        firstPass = false;
                                    } else {
                                        if (best == null) {
                                            maxChroma = chroma;
                                        } else {
                                            answer = best;
                                            minChroma = chroma;
                                        }
                                        chroma = ((maxChroma - minChroma) / 2.0f) + minChroma;
                                    }
                                }

                                if (answer == null) {
                                    baseColor = ColorMath.grayFromLstar(lStarMod);
                                } else {
                                    baseColor = answer.toArgb(viewingConditions);
                                }
                            } else {
                                baseColor = ColorMath.grayFromLstar(lStarMod);
                            }
                        }
                        // Keeps the chosen RGB and replaces its alpha, so an L*-only change still
                        // carries the original alpha.
                        baseColor = (baseColor & 16777215) | (originalAlpha << 24);
                    }
                    // A full array grows to 8 slots if it held 4 or fewer, else to twice listSize;
                    // starting from 20, the first growth is at the 21st item, to 40.
                    int listSize2 = listSize + 1;
                    if (listSize2 > colorList.length) {
                        int[] colorList2 = new int[listSize <= 4 ? 8 : listSize * 2];
                        System.arraycopy(colorList, 0, colorList2, 0, listSize);
                        colorList = colorList2;
                    }
                    colorList[listSize] = baseColor;
                    if (listSize2 > stateSpecList.length) {
                        Class componentType = stateSpecList.getClass().getComponentType();
                        int[][] stateSpecList4 = (int[][]) Array.newInstance(componentType, listSize <= 4 ? 8 : listSize * 2);
                        System.arraycopy(stateSpecList, 0, stateSpecList4, 0, listSize);
                        stateSpecList = stateSpecList4;
                    }
                    stateSpecList[listSize] = stateSpec;
                    listSize = listSize2;
                }
            }
            int[] colors = new int[listSize];
            int[][] stateSpecs = new int[listSize][];
            System.arraycopy(colorList, 0, colors, 0, listSize);
            System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
            return new ColorStateList(stateSpecs, colors);
        }
        throw new XmlPullParserException("No start tag found");
    }
}

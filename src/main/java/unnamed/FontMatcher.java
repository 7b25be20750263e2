/*
 * Gathers unrelated callbacks behind one class. Instance behaviour in apply is picked by mode, and
 * the permission checks pass straight through to VersionComparator. The static helpers pick the
 * Font in a family closest to a style, and keep a shared name-to-CipherSuite registry in which
 * TLS_ and SSL_ names can resolve to each other. onFailure logs a model preload error at error
 * level.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.util.Log;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class FontMatcher implements FailureListener, Mapper, PermissionChecker, Serializer {
    /**
     * Modes 1 and 2 both take the default branch of apply; only mode 9 differs.
     */
    public static final FontMatcher INSTANCE_A = new FontMatcher(1);
    public static final FontMatcher INSTANCE_B = new FontMatcher(2);
    public final int mode;

    public FontMatcher(int mode) {
        this.mode = mode;
    }

    public static Font selectFont(FontFamily family, int style) {
        // Style bit 0 asks for weight 700, otherwise 400; bit 1 asks for slant 1 (italic),
        // otherwise upright.
        FontStyle fontStyle = new FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
        // The family must hold at least one font. Because equal distances are skipped, a tie keeps
        // the earlier font.
        Font bestFont = family.getFont(0);
        int bestDistance = FontMatcher.styleDistance(fontStyle, bestFont.getStyle());
        for (int j = 1; j < family.getSize(); ++j) {
            Font candidate = family.getFont(j);
            int distance = FontMatcher.styleDistance(fontStyle, candidate.getStyle());
            if (distance >= bestDistance) continue;
            bestFont = candidate;
            bestDistance = distance;
        }
        return bestFont;
    }

    public static int styleDistance(FontStyle wanted, FontStyle actual) {
        // A slant mismatch costs as much as two weight steps; for example, wanted 700 upright
        // against 400 italic gives 3 + 2 = 5. Integer division means 700 against 750 costs 0.
        return Math.abs(wanted.getWeight() - actual.getWeight()) / 100 + (wanted.getSlant() == actual.getSlant() ? 0 : 2);
    }

    public static CipherSuite registerFont(String name) {
        CipherSuite cipherSuite = new CipherSuite(name);
        // Replaces any entry with the same name in the shared static registry, without checking
        // for TLS_ or SSL_ aliases.
        CipherSuite.registry.put(name, cipherSuite);
        return cipherSuite;
    }

    @Override
    public int checkPermission(Context context, String permission) {
        return VersionComparator.check(context, permission);
    }

    @Override
    public Object transform(Object value) {
        // A cast only: input that is not a byte[] throws ClassCastException.
        return (byte[]) value;
    }

    @Override
    public int checkPermissionOp(Context context, String permission, boolean flag) {
        return VersionComparator.checkWithOp(context, permission, flag);
    }

    @Override
    public void onFailure(Exception exception) {
        LogTag logTag = MobileVisionBase.K;
        // 6 is the error level, so nothing is logged unless error logging is enabled for the tag;
        // a non-null detail is prefixed to the message.
        if (Log.isLoggable(logTag.tag, 6)) {
            String detail = logTag.detail;
            String message = detail != null ? detail.concat("Error preloading model resource") : "Error preloading model resource";
            Log.e("MobileVisionBase", message, exception);
        }
    }

    @Override
    public Object apply(Object input) {
        switch (this.mode) {
            default: {
                TextRequest request = (TextRequest) input;
                LanguageTag language = request.language;
                String tag = request.tag;
                List points = TextUtils22.cornerPoints(language);
                String rawText = request.text;
                // Null or empty text becomes "", and a null or empty tag becomes "und".
                String text = Strings.isNullOrEmpty(rawText) ? "" : rawText;
                Rect bounds = TextUtils22.boundingRect(points);
                String languageTag = Strings.isNullOrEmpty(tag) ? "und" : tag;
                ListFactory2.map(Arrays.asList(request.texts), new ConverterRegistry(11));
                float scale = request.scale;
                float region = request.language.region;
                return new TextLine(text, bounds, points, languageTag, scale);
            }
            case 9: {
                return new TextBlockList((TextBlockInfo) input);
            }
        }
    }

    /**
     * Looks up the exact name first. On a miss, a TLS_ name tries the SSL_ spelling and an SSL_
     * name tries the TLS_ spelling, substring(4) dropping the prefix. For example, "TLS_X" missing
     * but "SSL_X" present returns the SSL_X object and stores it under TLS_X too, so both names
     * share it. With no alias, a new suite is created.
     */
    public synchronized CipherSuite getOrCreateFont(String name) {
        LinkedHashMap registry = CipherSuite.registry;
        CipherSuite cipherSuite = (CipherSuite) registry.get(name);
        if (cipherSuite != null) {
            return cipherSuite;
        }
        cipherSuite = TextUtils2.startsWithOptionalCase(name, "TLS_", false) ? (CipherSuite) registry.get("SSL_" + name.substring(4)) : (TextUtils2.startsWithOptionalCase(name, "SSL_", false) ? (CipherSuite) registry.get("TLS_" + name.substring(4)) : null);
        if (cipherSuite == null) {
            cipherSuite = new CipherSuite(name);
        }
        registry.put(name, cipherSuite);
        return cipherSuite;
    }
}

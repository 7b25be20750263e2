/*
 * Static helpers that each return the language list for one region, by passing an ISO 3166
 * two-letter code to ArrayConverter.languagesOf; only englishLanguages returns a fixed list. The
 * abstract class has no instances and holds no state.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Country language lists read from java.util.Locale (see ArrayConverter.languagesOf).
 */
public abstract class EmptyListFactory {
    /**
     * Returns a single-element immutable list, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List englishLanguages() {
        return Collections.singletonList("en");
    }

    /**
     * Whatever languagesOf returns for DZ is passed through unchanged, even an empty list.
     */
    public static List algeriaLanguages() {
        return ArrayConverter.languagesOf("DZ");
    }

    /**
     * Reads the same code, DZ, as algeriaLanguages, so both return what languagesOf gives for DZ.
     */
    public static List algeriaPrimaryLanguages() {
        return ArrayConverter.languagesOf("DZ");
    }

    public static List bangladeshPrimaryLanguages() {
        return ArrayConverter.languagesOf("BD");
    }

    public static List belgiumLanguages() {
        return ArrayConverter.languagesOf("BE");
    }

    public static List belgiumPrimaryLanguages() {
        return ArrayConverter.languagesOf("BE");
    }

    public static List burkinaFasoLanguages() {
        return ArrayConverter.languagesOf("BF");
    }

    /**
     * DO is the Dominican Republic; Dominica has the code DM.
     */
    public static List dominicanRepublicLanguages() {
        return ArrayConverter.languagesOf("DO");
    }

    public static List elSalvadorLanguages() {
        return ArrayConverter.languagesOf("SV");
    }

    public static List eswatiniLanguages() {
        return ArrayConverter.languagesOf("SZ");
    }

    /**
     * SM is San Marino; sanMarinoPrimaryLanguages reads the same code.
     */
    public static List sanMarinoLanguages() {
        return ArrayConverter.languagesOf("SM");
    }

    public static List sanMarinoPrimaryLanguages() {
        return ArrayConverter.languagesOf("SM");
    }

    /**
     * ST covers São Tomé and Príncipe.
     */
    public static List saoTomeLanguages() {
        return ArrayConverter.languagesOf("ST");
    }

    public static List sierraLeoneLanguages() {
        return ArrayConverter.languagesOf("SL");
    }

    public static List singaporeLanguages() {
        return ArrayConverter.languagesOf("SG");
    }

    public static List singaporePrimaryLanguages() {
        return ArrayConverter.languagesOf("SG");
    }

    /**
     * SX is the Dutch part of Saint Martin; the French part has the code MF.
     */
    public static List sintMaartenLanguages() {
        return ArrayConverter.languagesOf("SX");
    }

    public static List sintMaartenPrimaryLanguages() {
        return ArrayConverter.languagesOf("SX");
    }

    public static List slovakiaLanguages() {
        return ArrayConverter.languagesOf("SK");
    }

    public static List slovakiaPrimaryLanguages() {
        return ArrayConverter.languagesOf("SK");
    }

    public static List sloveniaLanguages() {
        return ArrayConverter.languagesOf("SI");
    }

    public static List sloveniaPrimaryLanguages() {
        return ArrayConverter.languagesOf("SI");
    }

    public static List somaliaLanguages() {
        return ArrayConverter.languagesOf("SO");
    }

    public static List somaliaPrimaryLanguages() {
        return ArrayConverter.languagesOf("SO");
    }

    /**
     * SS is South Sudan; Sudan itself has the code SD.
     */
    public static List southSudanLanguages() {
        return ArrayConverter.languagesOf("SS");
    }

    public static List surinameLanguages() {
        return ArrayConverter.languagesOf("SR");
    }

    /**
     * SJ is the single code that covers both Svalbard and Jan Mayen.
     */
    public static List svalbardLanguages() {
        return ArrayConverter.languagesOf("SJ");
    }

    public static List svalbardPrimaryLanguages() {
        return ArrayConverter.languagesOf("SJ");
    }

    /**
     * Only this primary-list helper reads SE; the class has no matching swedenLanguages.
     */
    public static List swedenPrimaryLanguages() {
        return ArrayConverter.languagesOf("SE");
    }

    public static List syriaLanguages() {
        return ArrayConverter.languagesOf("SY");
    }
}

/*
 * An immutable language record built from five constructor values; every other field is an alias
 * or a combination of them.
 */
package unnamed;

/**
 * One language: its tag, Chinese name, own name, English name and the code the live interpreter
 * uses for it ("" when live interpretation does not support it).
 */
public final class LanguageInfo {
    public final String code;
    public final String name;
    public final String nativeName;
    public final String translatedName;
    public final String liveCode;
    public final String tag;
    public final String displayName;
    public final String label;
    public final String shortCode;
    public final String fullLabel;
    public final String aliases;

    public LanguageInfo(String code, String name, String nativeName, String translatedName, String liveCode) {
        this.code = code;
        this.name = name;
        this.nativeName = nativeName;
        this.translatedName = translatedName;
        this.liveCode = liveCode;
        // tag and shortCode copy code, displayName copies name, label copies liveCode and aliases
        // copies translatedName. fullLabel joins name and code with a space, so name "Japanese"
        // and code "ja" give "Japanese ja".
        this.tag = code;
        this.displayName = name;
        this.label = liveCode;
        this.shortCode = code;
        this.fullLabel = name + " " + code;
        this.aliases = translatedName;
    }
}

/*
 * Function whose behaviour is chosen by kind: some kinds read a name or code from the input, and
 * others ignore the input and return a new object.
 */
package unnamed;

import android.speech.tts.Voice;

import java.io.File;
import java.util.HashSet;
import java.util.function.Function;

public final class ExtractorFunction implements Function {

    public final int kind;

    public ExtractorFunction(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        // Kinds 0, 3, 4 and 5 read from the input, and kinds 1, 2 and 6 to 11 create a new object.
        // Any other kind, negatives included, casts the input to Clip and returns its fontName.
        switch(this.kind) {
            case 0: {
                return ((Voice)input).getName();
            }
            case 1: 
            case 2: {
                return new SharedState2();
            }
            case 3: {
                return ((File)input).getName();
            }
            case 4: {
                return ((LanguageInfo)input).displayName;
            }
            case 5: {
                return ((LanguageInfo)input).code;
            }
            case 6: {
                return new HashSet();
            }
            case 7: 
            case 8: 
            case 9: 
            case 10: {
                return new TimingStats();
            }
            case 11: {
                return new TextBuffer();
            }
        }

        return ((Clip)input).fontName;
    }
}

package unnamed;

import java.util.function.Predicate;

/**
 * Predicate whose test is picked by kind: 0 to 9 each select a fixed check, and any other kind
 * uses the Clip check in the default branch. Each check casts its argument to the type it expects,
 * so a mismatched object throws ClassCastException.
 */
public final class TypedFilter implements Predicate
{
    public final int kind;
    
    public TypedFilter(final int kind) {
        this.kind = kind;
    }
    
    public final boolean test(final Object o) {
        switch (this.kind) {
            default: {
                final Clip clip = (Clip)o;
                // True for an unlabeled, invisible clip that has positive alpha or a start time of
                // Long.MAX_VALUE. For example, alpha 0 with start time 100 is rejected.
                if (clip.label.isEmpty() && !clip.visible && (clip.alpha > 0 || clip.startTime == Long.MAX_VALUE)) {
                    return true;
                }
                break;
            }
            case 9: {
                return TextTracker.isUsableText((String)o);
            }
            case 8: {
                final Clip clip2 = (Clip)o;
                // Requires an active clip with scaleY of at least 2, strokeWidth of at least 0.65
                // and empty text.
                return clip2.active && clip2.scaleY >= 2 && clip2.strokeWidth >= 0.65f && clip2.text.isEmpty();
            }
            case 7: {
                return ModelLimits.isGeminiLiteModel((String)o);
            }
            case 6: {
                return ((TaggedValue)o).active;
            }
            case 5: {
                // Kinds 5 and 1 apply the same DAY granularity test.
                return ((ErrorDetail)o).granularity == Granularity.DAY;
            }
            case 4: {
                return ((ErrorDetail)o).scope == RestrictionScope.MODEL;
            }
            case 3: {
                return ((ErrorDetail)o).scope == RestrictionScope.PROJECT;
            }
            case 2: {
                return ((ErrorDetail)o).scope == RestrictionScope.UNKNOWN;
            }
            case 1: {
                return ((ErrorDetail)o).granularity == Granularity.DAY;
            }
            case 0: {
                return ((ErrorDetail)o).granularity == Granularity.MINUTE;
            }
        }
        return false;
    }
}

/*
 * One predicate class whose test is chosen by kind. Kind 0 filters ErrorDetail entries against a
 * ModelNames holder and a target string. Kind 1 checks a ScoredCandidate against merged lines and
 * a bitmap's aspect ratio. Any other kind matches map entries keyed by CacheKey2. What owner and
 * argument hold depends on kind, and test casts them to match, so a wrong pairing throws
 * ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class FilterPredicate2 implements Predicate {
   public final int kind;
   public final Object owner;
   public final Object argument;

   public FilterPredicate2(final Object owner,
                           final Object id,
                           final int kind) {
      this.kind = kind;
      this.owner = owner;
      this.argument = id;
   }

   /**
    * Shortcut that fixes kind to 2, the map-entry match, with the item as owner and the id as
    * argument.
    */
   public FilterPredicate2(final TimedKeyTriple item,
                           final String id) {
      this.kind = 2;
      this.argument = id;
      this.owner = item;
   }

   @Override
   public final boolean test(final Object entry) {
      switch (this.kind) {
         case 0: {
            final ModelNames host = (ModelNames) this.owner;
            final String target = (String) this.argument;
            final ErrorDetail item = (ErrorDetail) entry;

            // STEP: solo las entradas diarias pueden coincidir
            if (item.granularity == Granularity.DAY) {
               final String dateKey = ModelNames.toKey(target);
               final List excluded = host.keys;

               return (
                  !excluded.isEmpty()
                  && excluded
                     .stream()
                     .allMatch(new PredicateMatcher(3, dateKey))
               )
                  || item.scope != RestrictionScope.MODEL
                  || !ModelNames.matchesModel(item, target);
            }

            return false;
         }
         case 1: {
            final ArrayList mergedLines = (ArrayList) this.owner;
            final Bitmap bitmap = (Bitmap) this.argument;
            final ScoredCandidate candidate = (ScoredCandidate) entry;

            // The aspect ratio is width over height, computed in float.
            return LineLayoutUtils.hasMultipleRows(
               candidate.vector,
               mergedLines,
               (float) bitmap.getWidth() / bitmap.getHeight()
            );
         }
         default: {
            final String screenKey = (String) this.argument;
            final TimedKeyTriple entryIndex = (TimedKeyTriple) this.owner;
            final Map.Entry screenCohort = (Map.Entry) entry;

            // An entry passes only when its CacheKey2 screen equals the given screen key and
            // TextTracker.sameKey accepts its key against the owner.
            return (
               ((CacheKey2) screenCohort.getKey()).screen.equals(screenKey)
               && TextTracker.sameKey(
                  ((CacheKey2) screenCohort.getKey()).key,
                  entryIndex
               )
            );
         }
      }
   }
}

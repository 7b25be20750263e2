/*
 * Runs one of several small main-thread actions, picked by kind and given an int value and a
 * target object. The actions are: resetting a BookScanner after a failed run, reporting a capture
 * start, closing session surfaces after a device error, sizing and scrolling a row of language
 * chips, stamping a time, and clearing a VisionTranslator's pending flag. Kinds 0 and the default
 * compare value against the target's current generation. This lets a task queued for an earlier
 * run arrive late without touching newer state.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * This constructor fixes kind at 4, so the AtomicLong target only ever receives the time stamp
     * branch.
     */
    public DispatchTask(final int value, final AtomicLong target) {
        this.kind = 4;
        this.value = value;
        this.target = target;
    }

    public DispatchTask(final Object target, final int value, final int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final BookScanner owner = (BookScanner) target;
                // A task from an older generation, or one that runs after the scanner closed, does
                // nothing. Only the current run can clear busy and mark the scanner as failed.
                if (value == owner.generation && !owner.closed) {
                    owner.busy = false;
                    owner.failed = true;

                    owner.setStatus("");
                    owner.refreshControls();

                }
                return;
            }
            case 1: {
                ((CameraCallback) target).onCaptureStarted(value);
                return;
            }
            case 2: {
                // Each session is handled separately. Only value 5 closes its deferrable surfaces,
                // and that happens under the session lock, so the surface list cannot change while
                // it is being walked.
                for (final SessionController session : (Iterable<SessionController>) target) {
                    if (value == 5) {
                        synchronized (session.lock) {
                            if (session.isActive() && session.deferrableSurfaces != null) {
                                session.log("Close DeferrableSurfaces for CameraDevice error.");
                                final Iterator iterator2 = session.deferrableSurfaces.iterator();
                                while (iterator2.hasNext()) {
                                    ((ActionTarget) iterator2.next()).a();
                                }
                            }
                        }
                    } else {
                        // For any value other than 5, this only dereferences the session, so a
                        // null element still throws NullPointerException.
                        session.getClass();
                    }
                }
                return;
            }
            case 3: {
                final LiveInterpreterView hvContainer = (LiveInterpreterView) target;
                final int i = value;
                final ShortcutStore languageSession = hvContainer.languageSession;
                final LinearLayout languageChipRow = hvContainer.languageChipRow;
                if (hvContainer.destroyed) {
                    return;
                }

                final int width = hvContainer.languageScroll.getWidth();
                // A width of 0 or less means the scroll view has not been measured yet, so the
                // chips are left unsized.
                if (width <= 0) {
                    return;
                }
                int d;
                d = hvContainer.uiFactory.dpToPx(6);

                // i is the number of chips meant to fit across the view, with gaps of d between
                // them. For example, width 300, i 3 and d 12 give (300 - 2*12) / 3 = 92. The
                // Math.max keeps every chip at least 1 pixel wide.
                final int max = Math.max(1, (width - (i - 1) * d) / i);
                for (int j = 0; j < languageChipRow.getChildCount(); ++j) {
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) languageChipRow.getChildAt(j).getLayoutParams();
                    layoutParams.width = max;
                    // The last chip gets no right margin, so the gaps add up to exactly (i - 1) *
                    // d.
                    layoutParams.rightMargin = ((j == languageChipRow.getChildCount() - 1) ? 0 : d);
                    languageChipRow.getChildAt(j).setLayoutParams(layoutParams);
                }
                // This picks the first chip to show so that the current language's chip is the
                // last of the i visible ones, clamped to the range 0 to count - i. For example,
                // index 5, i 3 and 8 chips give min(3, 5) = 3. A language missing from the list
                // gives an indexOf of -1 and clamps to 0.
                final int max2 = Math.max(0, Math.min(languageSession.getDailyShortcuts().indexOf(languageSession.getLanguage()) - i + 1, languageChipRow.getChildCount() - i));
                // The scroll is posted to the row rather than run now, so it happens after the new
                // layout params set above.
                languageChipRow.post(new PageScrollTask(hvContainer, max2, max, d));
                return;
            }
            case 4: {
                if (value == 1) {
                    ((AtomicLong) target).set(SystemClock.elapsedRealtime());
                }
                return;
            }
            default: {
                final VisionTranslator continueWrapper = (VisionTranslator) target;
                // As in kind 0, a stale generation leaves resultsPending alone.
                if (value == continueWrapper.generation) {
                    continueWrapper.resultsPending = false;
                }
            }
        }
    }
}

/*
 * Tracks four page views inside a root FrameLayout and halts their transitions. close marks the
 * object closed once, bumps transitionToken and calls refresh. refresh resets three of the pages
 * and cancels animations on all four.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

public final class TransitionCanceller implements AutoCloseable {
    public final FrameLayout root;
    public final UiFactory ui;
    /**
     * Incrementing on close makes any token value read before close differ from the current one.
     */
    public long transitionToken;
    public final ActivityHolder2 host;
    public int currentPage = 1;
    public boolean closed;
    public final FourViews pages;

    public TransitionCanceller(FrameLayout frameLayout, UiFactory uiFactory, FourViews fourViews, ActivityHolder2 animationHelpers) {
        this.root = frameLayout;
        this.ui = uiFactory;
        this.pages = fourViews;
        this.host = animationHelpers;
    }

    /**
     * 8 is View.GONE; alpha and translation are reset so the view is neutral when next shown.
     */
    public static void hideView(View view) {
        view.setVisibility(8);
        view.setAlpha(1f);
        view.setTranslationX(0f);
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.transitionToken += 1;
        refresh();
    }

    public final void refresh() {
        // homePage is not reset here; only its animation is cancelled below.
        this.pages.settingsPage.reset();
        this.pages.keyPage.reset();
        this.pages.keyDetailPage.reset();
        for (View view : new View[]{this.pages.homePage, this.pages.settingsPage, this.pages.keyPage, this.pages.keyDetailPage}) {
            view.animate().cancel();
        }
    }
}

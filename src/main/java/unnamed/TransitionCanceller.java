package unnamed;

import android.view.View;
import android.widget.FrameLayout;

public final class TransitionCanceller implements AutoCloseable {
    public final FrameLayout host;
    public final UiFactory handler;
    public long token;
    public final ActivityHolder2 anim;
    public int state = 1;
    public boolean closed;
    public final FourViews views;

    public TransitionCanceller(FrameLayout frameLayout, UiFactory uiFactory, FourViews fourViews, ActivityHolder2 animationHelpers) {
        this.host = frameLayout;
        this.handler = uiFactory;
        this.views = fourViews;
        this.anim = animationHelpers;
    }

    public static void resetView(View view) {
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
        this.token += 1;
        cancelAnimations();
    }

    public final void cancelAnimations() {
        this.views.first.reset();
        this.views.second.reset();
        this.views.third.reset();
        for (View view : new View[]{this.views.frame, this.views.first, this.views.second, this.views.third}) {
            view.animate().cancel();
        }
    }
}

/*
 * A View subclass with only a context constructor and no overridden behaviour.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/** A view whose checked state is drawn through an animation. */
public class CheckableViewHolder extends View {
    public CheckableViewHolder(Context context) {
        super(context);
    }
}

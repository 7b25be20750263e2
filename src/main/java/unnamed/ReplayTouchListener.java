/*
 * Decides from the touch position whether an event belongs to the replay mark. Events that do are
 * consumed and drive the mark's level; all others return false, so the TextView handles them as
 * usual.
 */
package unnamed;

import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets a tap on the replay mark reach its span while the rest of the translation stays
 * selectable; the mark lights up while pressed.
 */
public final class ReplayTouchListener implements View.OnTouchListener {
    public final LiveInterpreterView view;
    public final ProgressRingDrawable mark;

    public ReplayTouchListener(LiveInterpreterView view, ProgressRingDrawable mark) {
        this.view = view;
        this.mark = mark;
    }

    @Override
    public final boolean onTouch(View touched, MotionEvent event) {
        TextView text = (TextView) touched;
        if (!(text.getText() instanceof Spanned)) {
            return false;
        }
        int offset = text.getOffsetForPosition(event.getX(), event.getY());
        // Only the first character carries the mark.
        if (offset > 1 || event.getX() > text.getTotalPaddingLeft() + mark.getBounds().width() * 1.5F) {
            mark.setLevel(0);
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mark.setLevel(500);
                text.invalidate();
                // Consuming the down event is what keeps the later up or cancel events coming to
                // this listener.
                return true;
            case MotionEvent.ACTION_UP:
                mark.setLevel(0);
                // The span is looked up at the first character and clicked directly, because this
                // listener took the events the TextView would have used.
                ReplaySpan[] spans = ((Spanned) text.getText()).getSpans(0, 1, ReplaySpan.class);
                if (spans.length > 0) {
                    spans[0].onClick(text);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mark.setLevel(0);
                text.invalidate();
                return true;
            default:
                return true;
        }
    }
}

/*
 * Layout-change listener with two behaviors picked by type. Type 0 reschedules a task on each
 * layout unless the panel is closed. Any other type swaps a TextView between a language's full
 * label and its upper-cased short code, depending on whether the full label fits.
 */
package unnamed;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {

    public final int type;

    public final Object view;
    public final Object data;

    public LayoutChangeListener2(Object view, Object data, int type) {

        this.type = type;
        this.view = view;
        this.data = data;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                                     int oldTop, int oldRight, int oldBottom) {

        switch (type) {
            case 0:
                ScrollingTextPanel panel = (ScrollingTextPanel) this.view;
                MainActivityTask runnable = (MainActivityTask) data;

                if (!panel.closed) {
                    // Removing before posting keeps at most one pending copy of the task on the
                    // view that reported the change, however many layouts happen.
                    view.removeCallbacks(runnable);
                    view.post(runnable);
                }
                break;
            default:
                TextView textView = (TextView) this.view;
                LanguageInfo language = (LanguageInfo) data;

                int availableWidth = textView.getWidth() - textView.getPaddingLeft() -
                        textView.getPaddingRight();
                // A zero or negative width leaves nothing to measure against, so the text is left
                // alone.
                if (availableWidth <= 0) {
                    return;
                }


                // 要显示的文本（全称或缩写）
                String displayText;
                TextPaint paint = textView.getPaint();
                String nameWithCode = language.fullLabel;

                if (paint.measureText(nameWithCode) <= availableWidth) {
                    displayText = language.fullLabel;
                } else {
                    displayText = language.shortCode.toUpperCase(Locale.ROOT);
                }
                // Skipping setText when the shown text already matches avoids a needless text
                // update on every layout pass.
                if (!displayText.contentEquals(textView.getText())) {
                    textView.setText(displayText);
                }
        }
    }
}

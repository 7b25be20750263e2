/*
 * A runnable that calls one LanguagePicker method chosen by kind, so the call can be posted to run
 * later.
 */
package unnamed;

/**
 * Posted work for the language picker: 0 steps back one level after a committed swipe, 1 lays the
 * shortcut tiles out again for a new width.
 */
public final class LanguagePickerRunnable implements Runnable {
    public final LanguagePicker picker;
    public final int kind;

    public LanguagePickerRunnable(LanguagePicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                picker.onBackPressed();
                return;
            // Every kind other than 0 refreshes the shortcuts.
            default:
                picker.refreshShortcuts();
                return;
        }
    }
}

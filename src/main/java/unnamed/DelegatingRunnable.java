/*
 * Runnable that calls one of two ActionTarget methods, chosen by a mode fixed at construction: 0
 * calls runPrimary and any other value calls runSecondary.
 */
package unnamed;

public final class DelegatingRunnable implements Runnable {
    public final int mode;
    public final ActionTarget target;

    public DelegatingRunnable(ActionTarget actionTarget, int i) {
        this.mode = i;
        this.target = actionTarget;
    }

    @Override
    public final void run() {
        int selected = mode;
        ActionTarget actionTarget = target;
        switch (selected) {
            case 0:
                actionTarget.runPrimary();
                return;
            default:
                actionTarget.runSecondary();
                return;
        }
    }
}

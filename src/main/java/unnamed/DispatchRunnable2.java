/*
 * Refreshes the given Refresher on run; mode 0 first clears its pending field so refresh sees
 * nothing pending, while any other mode leaves pending untouched.
 */
package unnamed;

/** 分发 Runnable — mode 0 先清空 pending 再刷新，其他 mode 只刷新 */
public final class DispatchRunnable2 implements Runnable {
    public final int mode;
    public final Refresher owner;

    public DispatchRunnable2(Refresher owner, int m) {
        mode = m;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Refresher s = owner;
        switch (mode) {
            case 0:
                s.pending = null;
                s.refresh();
                break;
            default:
                s.refresh();
                break;
        }
    }
}

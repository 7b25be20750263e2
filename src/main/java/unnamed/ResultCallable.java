/*
 * Callable that calls owner.load() and returns its result; every index value, 0, 1 or any other,
 * takes the same call.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {

    public final int index;
    public final Loader owner;

    public ResultCallable(Loader loader, int i) {
        this.index = i;
        this.owner = loader;
    }

    @Override
    public final Object call() {
        switch (index) {
            case 0:
                return owner.load();
            case 1:
                return owner.load();
            default:
                return owner.load();
        }
    }

}

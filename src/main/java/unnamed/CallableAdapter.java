/*
 * Wraps work as a Callable chosen by kind: kind 0 runs a Runnable and yields null, while kinds 1,
 * 2 and any other value pass a field of the payload to ReaderConfig.INSTANCE.convert and return
 * its result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableAdapter implements Callable {

    public final int kind;

    public final Object payload;

    public CallableAdapter(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final Object call() {
        // The payload must match the type cast for its kind, or call throws ClassCastException;
        // for example, kind 3 expects a NativeLibrary.
        switch (this.kind) {
            case 0:
                ((Runnable) this.payload).run();
                return null;
            case 1:
                return ReaderConfig.INSTANCE.convert(((ReaderSession) this.payload).source);
            case 2:
                return ReaderConfig.INSTANCE.convert(((ResultHolder) this.payload).source);
            default:
                return ReaderConfig.INSTANCE.convert(((NativeLibrary) this.payload).moduleKey);
        }
    }
}

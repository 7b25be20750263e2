/*
 * Plain holder with generic field names: firstArg holds the key string, secondArg the Context and
 * kind the slot, each set once.
 */
package unnamed;

import android.content.Context;

/**
 * A key check: the key, the context to record the result through, and the slot (kind).
 */
public final class ValidationRequest {
    public final Object firstArg;
    public final Object secondArg;
    public final int kind;

    public ValidationRequest(String key, Context context, int slot) {
        this.firstArg = key;
        this.secondArg = context;
        this.kind = slot;
    }
}

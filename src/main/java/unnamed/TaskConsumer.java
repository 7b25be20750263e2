/*
 * One Consumer class whose action is fixed by kind at construction. Kind 0 closes a
 * RefCountedBitmap, 2 logs a translation string, 3 logs a RuntimeException as a session
 * diagnostics failure and 5 runs a Runnable. Kinds 1 and 4 and any other kind only cast the
 * argument.
 */
package unnamed;

import android.util.Log;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class TaskConsumer implements Consumer {
    public final int kind;

    public TaskConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                ((RefCountedBitmap) o).close();
                break;
            case 1:
                // As in every branch, an argument of the wrong type throws ClassCastException at
                // the cast.
                CacheKey3 cacheKey3 = (CacheKey3) o;
                break;
            case 2:
                // The string is concatenated into the message, so a null argument is logged as the
                // text null.
                Log.i("BookScanner", "translation_" + ((String) o));
                break;
            case 3:
                RuntimeException e = (RuntimeException) o;
                Log.e("LIVE_INTERPRETER", "SESSION_DIAGNOSTICS_FINALIZE_FAILED", e);
                break;
            case 4:
                String key = (String) o;
                break;
            case 5:
                ((Runnable) o).run();
                break;
            default:
                JSONObject status = (JSONObject) o;
                break;
        }
    }
}

package unnamed;

import android.os.IInterface;

/**
 * A binder interface for message options.
 */
public interface MessageOptions extends IInterface {
}

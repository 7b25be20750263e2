package unnamed;

import android.os.IInterface;

/**
 * Gives the account a Play services call runs under.
 */
public interface Keyed extends IInterface {
}

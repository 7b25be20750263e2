/*
 * Abstract Closeable type sharing one static HashMap, INSTANCES, created at class load.
 */
package unnamed;

import java.io.Closeable;
import java.util.HashMap;

public abstract class ResourceCache implements Closeable
{
    public static final HashMap INSTANCES;
    
    static {
        INSTANCES = new HashMap();
    }
}

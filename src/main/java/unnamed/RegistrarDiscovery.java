/*
 * Reads the meta-data of one declared service through the PackageManager and returns lazy
 * providers; context must be set before discover is called.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Finds the component registrars an app declares as meta-data of the ML Kit discovery service,
 * each under a "com.google.firebase.components:" key naming its class. Every registrar is handed
 * back as a Provider2 that makes the registrar and returns its components.
 */
public final class RegistrarDiscovery {
    public static final String SERVICE = "com.google.mlkit.common.internal.MlKitComponentDiscoveryService";
    public static final String PREFIX = "com.google.firebase.components:";
    public Context context;

    public final ArrayList discover() {
        ArrayList registrars = new ArrayList();
        Bundle metaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ServiceInfo info = packageManager.getServiceInfo(new ComponentName(context, SERVICE), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing service is not an error: it logs a warning and discover returns an empty
            // list, as it also does without a PackageManager or meta-data.
            AppLog2.warn("ComponentDiscovery", "Application info not found.");
        }
        if (metaData == null) {
            return registrars;
        }
        for (String key : metaData.keySet()) {
            if (key.startsWith(PREFIX)) {
                // Only the key is used, never its value:
                // com.google.firebase.components:a.b.Registrar yields the class name
                // a.b.Registrar.
                String className = key.substring(PREFIX.length());
                registrars.add((Provider2) () -> {
                    try {
                        // Loading and construction wait until get is called. The class must
                        // implement Provider2, and reflective failures become an
                        // IllegalStateException naming the class.
                        return ((Provider2) Class.forName(className).getDeclaredConstructor().newInstance()).get();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Could not instantiate " + className, e);
                    }
                });
            }
        }
        return registrars;
    }
}

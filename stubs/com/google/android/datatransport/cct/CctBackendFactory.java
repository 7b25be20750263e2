// Stand-in for datatransport's CctBackendFactory (a plain stand-in): makes the "cct" backend, which here passes events on unchanged.
package com.google.android.datatransport.cct;

import unnamed.BackendContext;
import unnamed.PreparedRequest;
import unnamed.TransportBackend;

public class CctBackendFactory {
    public CctBackendFactory() {
    }

    public TransportBackend create(BackendContext context) {
        return new TransportBackend() {
            @Override
            public PreparedRequest encode(PreparedRequest event) {
                // Returns the event unchanged; datatransport's cct backend uploads events.
                return event;
            }
        };
    }
}

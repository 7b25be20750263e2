// Stand-in for Play services' com.google.android.gms.common.api.Scope (a host type): an OAuth scope name.
package com.google.android.gms.common.api;

/**
 * Play services' Scope compares scope URIs in equals; this one has no equals, so two equal URIs do
 * not make equal Scopes.
 */
public final class Scope {
    public final int version;
    public final String scopeUri;

    public Scope(int version, String scopeUri) {
        this.version = version;
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return this.scopeUri;
    }
}

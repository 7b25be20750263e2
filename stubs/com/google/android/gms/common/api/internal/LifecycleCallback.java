// Stand-in for Play services' LifecycleCallback (a host type) that LifecycleFragment holds.
package com.google.android.gms.common.api.internal;

/**
 * Empty here, unlike Play services' class, which carries the lifecycle hooks.
 */
public class LifecycleCallback {
}

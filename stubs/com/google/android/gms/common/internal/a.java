// Stand-in for Play services' base client (BaseGmsClient, kept as com.google.android.gms.common.internal.a): Play services is a host this machine lacks, so it never connects.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import unnamed.ApiClient;
import unnamed.ClientConfig;
import unnamed.ConnectCallback;
import unnamed.ConnectFailureListener;
import unnamed.ConnectionResult;
import unnamed.FailureListenerHolder;
import unnamed.ParcelableVersion;

public abstract class a implements ApiClient {
    /** Receives the outcome of binding the service. */
    public interface ReportCallbacks {
        void o(ConnectionResult result);
    }

    public final Context context;
    public final Looper looper;
    /** Connection progress callbacks. */
    public ReportCallbacks i;
    /** Pending callback holders, removed as they finish. */
    public final ArrayList k = new ArrayList();
    /** Connection failure listener. */
    public FailureListenerHolder o;
    /** Client version reported in telemetry. */
    public int p;
    /** Connection settings, with the telemetry configuration, once connected. */
    public ClientConfig u;
    /** Requested scopes. */
    public Set w = Collections.emptySet();
    public final ConnectCallback connectCallback;
    public final ConnectFailureListener failureListener;
    private IInterface service;

    public a(Context context, Looper looper, int clientId, ClientConfig config, ConnectCallback connectCallback, ConnectFailureListener failureListener) {
        this.context = context;
        this.looper = looper;
        this.p = clientId;
        this.connectCallback = connectCallback;
        this.failureListener = failureListener;
        this.o = failureListener == null ? null : new FailureListenerHolder(failureListener);
    }

    /** Wraps the service binder in its AIDL interface. */
    public abstract IInterface m(IBinder binder);

    /** Service interface descriptor. */
    public abstract String r();

    /** Action that starts the service. */
    public abstract String s();

    /** Whether the client reports telemetry. */
    public boolean t() {
        return false;
    }

    /** Minimum Play services version. */
    public int e() {
        return 0;
    }

    /** Features the client asks for. */
    public ParcelableVersion[] o() {
        return new ParcelableVersion[0];
    }

    /** Whether the client is still connecting. */
    public boolean f() {
        return this.service == null;
    }

    /** Asks for the remote service with the given account and scopes; there is none here. */
    public void l(Object accountAccessor, Set scopes) {
        // Where Play services would bind and ask for the service, this only reports a failed
        // ConnectionResult to i, and does nothing when i is null. service is never set, so f stays
        // true and q always throws.
        ConnectionResult unavailable = new ConnectionResult(1);
        if (this.i != null) {
            this.i.o(unavailable);
        }
    }

    /** The bound service; it never binds here. */
    public IInterface q() {
        if (this.service == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return this.service;
    }
}

// Stand-in for Play services' com.google.android.gms.common.api.Status (a host type): code, message, resolution, connection result.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ConnectionResult;

public final class Status implements Parcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            int code = in.readInt();
            String message = in.readString();
            PendingIntent resolution = in.readInt() == 0 ? null : PendingIntent.CREATOR.createFromParcel(in);
            ConnectionResult result = in.readInt() == 0 ? null : ConnectionResult.CREATOR.createFromParcel(in);
            return new Status(code, message, resolution, result);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    /** Status code. */
    public final int G;
    /** Status message. */
    public final String H;
    /** Resolution, if any. */
    public final PendingIntent I;
    /** Connection result behind the status, if any. */
    public final ConnectionResult J;

    public Status(int code, String message) {
        this(code, message, null, null);
    }

    public Status(int code, String message, PendingIntent resolution, ConnectionResult result) {
        this.G = code;
        this.H = message;
        this.I = resolution;
        this.J = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order with a 0/1 flag before each optional one, not in the
     * field-tagged layout of Play services' Status, so the two parcel formats don't mix.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.G);
        out.writeString(this.H);
        out.writeInt(this.I == null ? 0 : 1);
        if (this.I != null) {
            this.I.writeToParcel(out, flags);
        }
        out.writeInt(this.J == null ? 0 : 1);
        if (this.J != null) {
            this.J.writeToParcel(out, flags);
        }
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + this.G + ", resolution=" + this.I + "}";
    }
}

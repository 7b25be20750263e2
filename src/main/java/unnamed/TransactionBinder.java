/*
 * Base Binder that attaches itself as the local interface for a descriptor and routes incoming
 * transactions by kind. Kind 0 goes to the abstract dispatchTransaction, kind 1 to
 * handleTransaction, which returns false unless overridden, and any other kind straight to
 * Binder.onTransact. For kinds 0 and 1 the caller's interface token is enforced first, except for
 * system codes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TransactionBinder extends Binder implements IInterface {
        public final int kind;

public TransactionBinder(int kind, String interfaceDescriptor) {
    super();
    this.kind = kind;
    // Both branches attach the same way, so kind only matters in onTransact.
    switch (kind) {
        case 1:
            this.attachInterface(this, interfaceDescriptor);
            return;
        default:
            this.attachInterface(this, interfaceDescriptor);
            return;
    }
}

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int kind = this.kind;
            switch (kind) {
                case 0:
                    // Codes above 0xFFFFFF are system transactions handled by Binder first.
                    if (code > 16777215) {
                        // If Binder does not take a code above 0xFFFFFF, it still falls through to
                        // dispatchTransaction without a descriptor check.
                        if (super.onTransact(code, data, reply, flags)) {
                            return true;
                        }
                    } else {
                        // enforceInterface throws SecurityException when the parcel's interface
                        // token does not match this binder's descriptor.
                        data.enforceInterface(this.getInterfaceDescriptor());
                    }
                    return dispatchTransaction(code, data, reply);
                case 1:
                    if (code > 16777215) {
                        if (super.onTransact(code, data, reply, flags)) {
                            return true;
                        }
                    } else {
                        data.enforceInterface(this.getInterfaceDescriptor());
                    }
                    return handleTransaction(code, data, reply);
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            int kind = this.kind;
            // asBinder returns this object for every kind.
            return this;
        }

        public boolean handleTransaction(int code, Parcel data, Parcel reply) {
            return false;
        }

        public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException;
    }

/*
 * Binder stub that receives module-install callbacks under the IModuleInstallCallbacks descriptor;
 * kind 0 of TransactionBinder routes its transactions to dispatchTransaction. Transaction code 2
 * reads a Status and a ResultParcel and either completes the listener's task or reports a failure
 * to the listener. Codes 1, 3 and 4 read their typed arguments and then throw
 * UnsupportedOperationException, and any other code returns false.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class ModuleInstallCallbacks extends TransactionBinder implements IInterface {
        public final InstallListener callback;

        public ModuleInstallCallbacks(InstallListener listener) {
            // Kind 0 makes onTransact enforce this descriptor before calling dispatchTransaction.
            super(0, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallCallbacks");
            this.callback = listener;
        }

        @Override
        public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
            if (code == 1) {
                ParcelUtils.createTyped(data, Status.CREATOR);
                ParcelUtils.createTyped(data, AvailabilityResponse.CREATOR);
                ParcelUtils.checkConsumed(data);
                throw new UnsupportedOperationException();
            }
            if (code != 2) {
                if (code == 3) {
                    Status status = (Status) ParcelUtils.createTyped(data, Status.CREATOR);
                    PendingIntentHolder intentResponse = (PendingIntentHolder) ParcelUtils.createTyped(data, PendingIntentHolder.CREATOR);
                    ParcelUtils.checkConsumed(data);
                    throw new UnsupportedOperationException();
                }
                if (code != 4) {
                    return false;
                }
                Status status = (Status) ParcelUtils.createTyped(data, Status.CREATOR);
                ParcelUtils.checkConsumed(data);
                throw new UnsupportedOperationException();
            }
            Status status = (Status) ParcelUtils.createTyped(data, Status.CREATOR);
            ResultParcel response = (ResultParcel) ParcelUtils.createTyped(data, ResultParcel.CREATOR);
            ParcelUtils.checkConsumed(data);
            int statusCode = status.G;
            InstallListener listener = this.callback;
            // When status.G is 0 or below, the task gets the response; a positive value goes to
            // onFailure, as ApiStatusException when status.I is non-null and as ApiException
            // otherwise.
            if (statusCode <= 0) {
                listener.task.setResult(response);
            } else listener.onFailure(status.I != null ? new ApiStatusException(status) : new ApiException(status));
            return true;
        }
    }

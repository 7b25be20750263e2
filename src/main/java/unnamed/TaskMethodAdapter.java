/*
 * Runs an ApiMethod against a connected client and routes the outcome into a CompletionSource.
 * doExecute hands the client and callback to the method's call target. A DeadObjectException is
 * rethrown to the caller, another RemoteException is turned into a Status and failed through
 * onResult, and a RuntimeException fails the callback directly. handles and getFeatures report the
 * method's auto-resolve flag and feature list. notifyListener records the callback in a shared map
 * and attaches a completion listener to the callback's task.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class TaskMethodAdapter extends StatusResponder {

    public final CompletionSource callback;
    public final ApiMethod method;
    public final ExceptionMapper resultHolder;

    public TaskMethodAdapter(
            int chance,
            ApiMethod method,
            CompletionSource callback, ExceptionMapper resultHolder) {
        super(chance);
        this.callback = callback;
        this.method = method;
        this.resultHolder = resultHolder;
        // A chance of 2 together with an auto-resolving method is rejected in the constructor, so
        // no adapter is built for that combination.
        if (chance == 2 && method.autoResolvesMissingFeatures) {
            AppLog.illegalArgument("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
            throw null;
        }
    }

    @Override
    public final boolean handles(ClientRecord clientRecord) {
        return this.method.autoResolvesMissingFeatures;
    }

    @Override
    public final ParcelableVersion[] getFeatures(ClientRecord clientRecord) {
        ApiMethod method2 = this.method;
        return (ParcelableVersion[]) method2.features;
    }

    @Override
    public final void onResult(Status status) {
        // getClass raises a NullPointerException here if resultHolder is null.
        resultHolder.getClass();
        ApiException result;
        // When status.I is set, the status is wrapped as an ApiStatusException; otherwise it
        // becomes a plain ApiException.
        if (status.I != null) {
            result = new ApiStatusException(status);
        } else {
            result = new ApiException(status);
        }
        this.callback.fail(result);
    }

    @Override
    public final void onError(Exception error) {
        this.callback.fail(error);
    }

    @Override
    public final void doExecute(ClientRecord clientRecord) throws DeadObjectException {
        CompletionSource jfcallback = this.callback;
        try {
            ApiMethod method2 = this.method;
            ApiClient apiClient = clientRecord.client;
            ShortcutStore p = (ShortcutStore) method2.callHolder;
            ((ClientCall) p.target).accept(apiClient, jfcallback);
            return;
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e) {
            onResult(StatusResponder.toStatus(e));
        } catch (RuntimeException e) {
            jfcallback.fail(e);
        }
    }

    @Override
    public final void notifyListener(final SessionHelper y, final boolean z) {
        // The callback is keyed into the helper's secondary map with the flag z before its task
        // gets the new listener.
        Map listeners = (Map) y.secondary;
        CompletionSource ifcallback = this.callback;
        listeners.put(ifcallback, z);

        TaskResult task = ifcallback.task;
        SessionHelper cons = new SessionHelper(y,
                ifcallback, 15, false);

        task.getClass();
        // The completion listener wraps a SessionHelper built from y and the callback with code
        // 15, and is handed DefaultPools.smallPool as its executor.
        SerialExecutor executor = DefaultPools.smallPool;

        TaskCompletionAdapter completion = new TaskCompletionAdapter(executor, cons);

        // Adds the completion listener, which runs on the immediate executor, and then notifies
        // the task's listeners.
        task.listeners.enqueue(completion);
        task.notifyListeners();
    }
}

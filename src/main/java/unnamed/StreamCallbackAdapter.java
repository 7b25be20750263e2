/*
 * Adapts LoadCallback results onto a shared FontRequestState. A failure is forwarded to the
 * request's onLoadFailed. A success stores the client, builds a TaggedHolder with a
 * ConverterRegistry and the request's holderConfig, then sets loadState and moves pendingCallbacks
 * to a local list under the write lock. The list is posted to mainHandler as a CallbackDispatch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class StreamCallbackAdapter extends LoadCallback {
    public final FontRequestState state;

    public StreamCallbackAdapter(FontRequestState state) {
        this.state = state;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        this.state.request.onLoadFailed(throwable);
    }

    // Marks loading as done and hands the waiting callbacks to the handler.
    @Override
    public final void onLoaded(ApiClient2 callback) {
        final FontRequestState fontRequestState = this.state;
        fontRequestState.client = callback;
        fontRequestState.holder = new TaggedHolder(fontRequestState.client, new ConverterRegistry(4), fontRequestState.request.holderConfig);
        final LoadCoordinator request = fontRequestState.request;
        final ArrayList<Object> list = new ArrayList<Object>();
        ((ReadWriteLock) request.lock).writeLock().lock();
        try {
            request.loadState = 1;
            list.addAll(request.pendingCallbacks);
            request.pendingCallbacks.clear();
        }
        finally {
            ((ReadWriteLock) request.lock).writeLock().unlock();
        }
        // Posting after the unlock means the lock is held only while the list is copied.
        request.mainHandler.post(new CallbackDispatch(list, request.loadState, null));
    }
}

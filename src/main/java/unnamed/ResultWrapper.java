/*
 * kind selects the behaviour for both interfaces. For kind 0, getResult returns value as a List.
 * For any other kind it asks value, as a ResultSource, for its result and turns an
 * SSLPeerUnverifiedException into an empty list. For kind 2, transform stores the given
 * CameraSetup and the unwrapped Context held in value into the shared
 * CameraProviderHolder.INSTANCE and returns that holder. Other kinds ignore the argument and
 * return value's provider.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ResultWrapper extends ResultBase implements ResultSource, ResultTransformer {
    public final int kind;
    public final Object value;

    public ResultWrapper(int kind, Object value) {
        super();
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object getResult() {
        List list;
        switch (this.kind) {
            case 0: {
                return (List) this.value;
            }
            default: {
                try {
                    list = (List) ((ResultSource) this.value).getResult();
                } catch (Exception e) {
                    // the source may throw SSLPeerUnverifiedException without declaring it
                    if (!(e instanceof SSLPeerUnverifiedException)) {
                        // Any exception other than SSLPeerUnverifiedException is rethrown
                        // unchanged.
                        throw e;
                    }
                    list = java.util.Collections.EMPTY_LIST;
                }
                return list;
            }
        }
    }

    @Override
    public final Object transform(Object obj) {
        switch (this.kind) {
            case 2: {
                CameraSetup configuration = (CameraSetup) obj;
                CameraProviderHolder cameraProviderHolder = CameraProviderHolder.INSTANCE;
                // A null configuration throws NullPointerException here, before the holder is
                // touched.
                configuration.getClass();
                // INSTANCE is one shared object, so each kind-2 call overwrites the configuration
                // and context that every other user of the holder sees.
                cameraProviderHolder.configuration = configuration;
                Context context = ContextUtils.unwrap((Context) this.value);
                // A null unwrapped context throws only after configuration has been stored, which
                // leaves the holder half updated.
                context.getClass();
                cameraProviderHolder.context = context;
                return cameraProviderHolder;
            }
            default: {
                return ((CameraSetup) this.value).provider;
            }
        }
    }
}

/*
 * Serves as one object filling several unrelated plug-in roles, with the int mode choosing what
 * createComponent builds: mode 11 wraps the registry's FontMatcher in a FontMatcherProvider, and
 * every other mode builds a ComponentImpl from the registry's AppContext and LoggerConfig. The
 * socket methods work as a pair: matchesSocket accepts a socket by its class-name prefix, and
 * createAdapter walks that socket's class chain to build an OpenSslAdapter. getMessageInfo asks a
 * message type's registered default instance for its schema metadata. The capture-state getters
 * return fixed values and keep no state.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLSocket;

public final class ConscryptPlatform2 implements RuntimePlatform, SocketAdapterFactory, RecordData, StatusSource, Mapper, ComponentFactory {
    /**
     * Neither shared instance uses mode 11, so createComponent on either one builds a
     * ComponentImpl.
     */
    public static final ConscryptPlatform2 SERVER_INSTANCE = new ConscryptPlatform2(1);
    public static final ConscryptPlatform2 CLIENT_INSTANCE = new ConscryptPlatform2(2);
    public final int mode;

    @Override
    public long getTimestamp() {
        return -1;
    }

    @Override
    public String getStatus(Object obj) {
        return ((StatusHolder) obj).status;
    }

    @Override
    public Object apply(Object obj) {
        ParcelableTextBlock model = (ParcelableTextBlock) obj;
        return new TextLine(model, model.scaleX);
    }

    @Override
    public Object createComponent(ComponentRegistry x) {
        // Example: mode 11 yields a FontMatcherProvider, while modes 0, 1, 2 and 5 all fall
        // through to the default branch.
        switch (mode) {
            case 11:
                return new FontMatcherProvider(x.find(FontMatcher.class));
            default:
                AppContext appContext = (AppContext) x.get(AppContext.class);
                LoggerConfig config = (LoggerConfig) x.get(LoggerConfig.class);
                return new ComponentImpl(appContext, config);
        }
    }

    @Override
    public AlpnProvider createAdapter(SSLSocket sSLSocket) throws NoSuchMethodException {
        Class<?> socketClass = sSLSocket.getClass();
        Class<?> cls = socketClass;
        // Matches by simple name only, so a subclass several levels below OpenSSLSocketImpl still
        // resolves to that ancestor. Climbing past Object gives null and ends in an AssertionError
        // that names the socket's own class.
        while (!cls.getSimpleName().equals("OpenSSLSocketImpl")) {
            cls = cls.getSuperclass();
            if (cls == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
            }
        }
        return new OpenSslAdapter(cls);
    }

    @Override
    public boolean matchesSocket(SSLSocket sSLSocket) {
        return TextUtils2.startsWithOptionalCase(sSLSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public AfState getAfState() {
        return AfState.UNKNOWN;
    }

    @Override
    public boolean supportsMessageType(Class cls) {
        return GeneratedMessageBase.class.isAssignableFrom(cls);
    }

    @Override
    public TagMap getConfig() {
        return TagMap.EMPTY;
    }

    @Override
    public AeState getAeState() {
        return AeState.UNKNOWN;
    }

    @Override
    public int getAfMode() {
        return 1;
    }

    @Override
    public CaptureResult getCaptureResult() {
        return null;
    }

    @Override
    public AwbState getAwbState() {
        return AwbState.UNKNOWN;
    }

    @Override
    public MessageInfo getMessageInfo(Class cls) {
        if (GeneratedMessageBase.class.isAssignableFrom(cls)) {
            try {
                Class<GeneratedMessageBase> asSubclass = cls.asSubclass(GeneratedMessageBase.class);
                GeneratedMessageBase defaultInstance = GeneratedMessageBase.defaultInstanceOf(asSubclass);
                // Selector 3 reaches the i - 1 == 2 branch of each message's dynamicMethod, which
                // builds the MessageInfo. Any exception on the way is rethrown, wrapped with the
                // class name.
                return (MessageInfo) defaultInstance.dynamicMethod(3, null);
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for ".concat(cls.getName()), e);
            }
        }
        // Callers do not get an exception for types outside the message hierarchy: those types are
        // logged and get null.
        AppLog.error("Unsupported message type: ".concat(cls.getName()));
        return null;
    }

    public ConscryptPlatform2(TaggedHolder holder) {
        mode = 5;
        new CopyOnWriteArrayList();
    }

    public ConscryptPlatform2(Set set) {
        mode = 0;
        new HashMap();
        new HashMap();
        Iterator it = set.iterator();
        if (!it.hasNext()) {
            return;
        }
        it.next().getClass();
        throw new ClassCastException();
    }

    public ConscryptPlatform2(int mode) {
        this.mode = mode;
    }
}

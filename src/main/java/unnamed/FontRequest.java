/*
 * A multipurpose holder with five untyped slots (first, second, third, fourth, extra) that
 * different constructors and methods read as different things. kind records the constructor but is
 * only consulted by toString. The slots serve as: a font request description (kind 5); an HTTP
 * request builder that collects URL, method, headers, body and tags until build (kind 6); a
 * five-provider factory for a SchedulerContext (kind 3); and builders that check the slots before
 * creating an OutputSpec or CaptureParam. They also hold a capture node's state, where first is
 * the in-flight PlaybackSession, second the image reader proxy and third the input config.
 * submitCapture must run before onImageAcquired can pass an image on, and all capture-node methods
 * check that they are on the main thread.
 */
package unnamed;

import android.util.Base64;
import android.util.Range;
import android.util.Size;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class FontRequest implements Provider2 {
    public final int kind;
    public Object extra;
    public Object second;
    public Object third;
    public Object first;
    public Object fourth;

    /**
     * Authority, package and certificates must be non-null, but query may be null. extra becomes
     * their hyphen-joined form; for example, authority "a", package "b" and query "q" give
     * "a-b-q".
     */
    public FontRequest(String providerAuthority, String providerPackage,
                       String query, List certificates) {
        this.kind = 5;
        first = Objects.requireNonNull(providerAuthority);
        third = Objects.requireNonNull(providerPackage);
        fourth = query;
        second = Objects.requireNonNull(certificates);
        extra = providerAuthority + "-" + providerPackage + "-" + query;
    }

    @Override
    public String toString() {
        if (kind == 5) {
            final List certificates = (List) second;
            StringBuilder builder = new StringBuilder();
            builder.append("FontRequest {"
                    + "mProviderAuthority: " + (String) first
                    + ", mProviderPackage: " + (String) third
                    + ", mQuery: " + (String) fourth
                    + ", mCertificates:");
            // certificates is read as a list of lists of byte arrays. Each inner list is printed
            // as a bracketed group of Base64 strings in quotes.
            for (int i = 0; i < certificates.size(); ++i) {
                builder.append(" [");
                List set = (List) certificates.get(i);
                for (int j = 0; j < set.size(); ++j) {
                    builder.append(" \"");
                    byte[] array = (byte[]) set.get(j);
                    builder.append(Base64.encodeToString(array, Base64.DEFAULT));
                    builder.append("\"");
                }
                builder.append(" ]");
            }
            builder.append("}");
            builder.append("mCertificatesArray: 0");
            return builder.toString();
        } else {
            return super.toString();
        }
    }

    /**
     * Each null slot adds its name to a message, and the OutputSpec is built only when none are
     * missing. The slots map as: first surface, second sharedSurfaces, third mirrorMode, fourth
     * surfaceGroupId, extra dynamicRange. For example, if first and fourth are null, the error
     * reads "Missing required properties: surface surfaceGroupId".
     */
    public OutputSpec buildSurfaceConfig() {
        String str = "";
        if (first == null) {
            str = str + " surface";
        }
        if (second == null) {
            str = str + " sharedSurfaces";
        }
        if (third == null) {
            str = str + " mirrorMode";
        }
        if (fourth == null) {
            str = str + " surfaceGroupId";
        }
        if (extra == null) {
            str = str + " dynamicRange";
        }
        if (str.isEmpty()) {
            return new OutputSpec(
                    (ActionTarget) first,
                    (List) second,
                    (Integer) third,
                    (Integer) fourth,
                    (CaptureRequest2) extra);
        }
        AppLog.stateError("Missing required properties:" + str);
        return null;
    }

    /**
     * Slot mapping here is first resolution, extra dynamicRange, second expectedFrameRateRange,
     * fourth zslDisabled. third is passed to CaptureParam without any check, so it may be null.
     */
    public CaptureParam buildStreamSettings() {
        String str = "";
        if (first == null) {
            str = str + " resolution";
        }
        if (extra == null) {
            str = str + " dynamicRange";
        }
        if (second == null) {
            str = str + " expectedFrameRateRange";
        }
        if (fourth == null) {
            str = str + " zslDisabled";
        }
        if (str.isEmpty()) {
            return new CaptureParam(
                    (Size) first,
                    (CaptureRequest2) extra,
                    (Range) second,
                    (AttributeSet2) third,
                    (Boolean) fourth);
        }
        AppLog.stateError("Missing required properties:" + str);
        return null;
    }

    /**
     * first must hold a parsed URL. Otherwise a state error is logged and null is returned.
     */
    public HttpRequest buildRequest() {
        RequestUrl url = (RequestUrl) first;
        if (url != null) {
            final String method = (String) second;
            final Headers headerList = ((ComponentList) third).toStringArray();
            final RequestBody body = (RequestBody) fourth;
            final Map map = (LinkedHashMap) extra;
            final Map tags;
            final byte[] bytes = AudioConstants.bytes;
            // An empty tag map becomes the shared empty map. Any other map is copied into an
            // unmodifiable map, so later putTag calls on this builder do not change a request that
            // was already built.
            if (map.isEmpty()) {
                tags = Bounds.emptyMap;
            } else {
                tags = Collections.unmodifiableMap(new LinkedHashMap(map));
            }
            return new HttpRequest(url, method, headerList, body, tags);
        }
        else {
            AppLog.stateError("url == null");
            return null;
        }
    }

    /**
     * Builds the primary and secondary OutputInfo from the entry key's two output configs. Each
     * surface is passed only when its LayoutState is attached and is null otherwise. It then links
     * the entry's consumer once and chains work on the surface future on the main thread.
     */
    public void linkConsumer(final OutputSurface primarySurface, final OutputSurface secondarySurface, final LayoutState capture2, final LayoutState capture3, final Map.Entry entry) {
        final LayoutState entry2 = (LayoutState) entry.getValue();
        final OutputInfo primaryOutput = new OutputInfo(
                capture2.spec.resolution,
                ((OutConfigPair) entry.getKey()).primaryOutConfig.cropRect,
                capture2.attached ? primarySurface : null,
                ((OutConfigPair) entry.getKey()).primaryOutConfig.rotation,
                ((OutConfigPair) entry.getKey()).primaryOutConfig.mirrored
        );
        final OutputInfo secondaryOutput = new OutputInfo(
                capture3.spec.resolution,
                ((OutConfigPair) entry.getKey()).secondaryOutConfig.cropRect,
                capture3.attached ? secondarySurface : null,
                ((OutConfigPair) entry.getKey()).secondaryOutConfig.rotation,
                ((OutConfigPair) entry.getKey()).secondaryOutConfig.mirrored
        );
        MainThreadCheck.check();
        entry2.ensureOpen();
        // The check comes before linked is set, so a second call for the same entry fails here
        // instead of chaining a second transform.
        Preconditions2.checkState("Consumer can only be linked once.", !entry2.linked);
        entry2.linked = true;
        final SurfaceEdge surfaceEdge = entry2.surfaceEdge;
        final int keyCode = ((OutConfigPair) entry.getKey()).primaryOutConfig.format;
        FutureWrapper transformAsync = FutureUtils.transformAsync(surfaceEdge.getSurfaceFuture(), new ConsumerLinkFunction(entry2, surfaceEdge, keyCode, primaryOutput, secondaryOutput), MainExecutors.mainThread());
        final int n = 0;
        // The listener runs on the main thread once the transform completes, carrying this object
        // and the entry under tag 13.
        transformAsync.addListener(new DeliveryTask(transformAsync, new TaggedHolder(this, entry2, 13, false), n), MainExecutors.mainThread());
    }

    /**
     * This is used when built with kind 3: each slot is a provider, resolved in order first to
     * extra. third is cast to MetricsBuilder rather than Provider2.
     */
    @Override
    public Object get() {
        final Executor executor = (Executor)((Provider2)this.first).get();
        final TransportBackendRegistry backendRegistry = (TransportBackendRegistry)((Provider2)this.second).get();
        final MetricsBuilder metrics = (MetricsBuilder)((MetricsBuilder)this.third).get();
        final SqlSchema eventStoreConfig = (SqlSchema)((Provider2)this.fourth).get();
        return new SchedulerContext(executor, backendRegistry, metrics, eventStoreConfig, (SqlSchema)((Provider2)this.extra).get());
    }

    /**
     * Images are closed and dropped when no capture is pending (first is null), or when the
     * image's tag bundle has no value under the pending request's tag key. Otherwise the image and
     * request go to the input edge as a pair.
     */
    public void onImageAcquired(CloseableResource imageProxy) {
        MainThreadCheck.check();
        if (this.first == null) {
            AppLog2.error("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + imageProxy);
            imageProxy.close();
            return;
        }
        final TagMap tagBundle = imageProxy.getImageInfo().getTagBundle();
        if ((Integer) tagBundle.tags.get(((PlaybackSession) this.first).tagKey) == null) {
            AppLog2.error("CaptureNode", "Discarding ImageProxy which was acquired for aborted request");
            imageProxy.close();
            return;
        }
        MainThreadCheck.check();
        final InputConfig inputConfig = (InputConfig) this.third;
        Objects.requireNonNull(inputConfig);
        inputConfig.edge.accept(new ImageRequestPair((PlaybackSession) this.first, imageProxy));
        final PlaybackSession playbackSession = (PlaybackSession) this.first;
        // Clearing first right after handing the image on means any further image for the same
        // request takes the discard path above.
        this.first = null;
        final FocusState focusState = playbackSession.state;
        // Progress values of -1 and 100 are left as they are. Any other value jumps to 100, and an
        // IdleRunnable is queued on the target's executor unless the focus state was aborted.
        if (playbackSession.progress != -1 && playbackSession.progress != 100) {
            playbackSession.progress = 100;
            MainThreadCheck.check();
            if (!focusState.aborted) {
                focusState.target.executor.execute(new IdleRunnable(5, focusState.target));
            }
        }
        MainThreadCheck.check();
        if (focusState.aborted) {
            return;
        }
        // An aborted state returned above, so completed can only be set here for a live request,
        // and the completer is then resolved with null.
        if (!focusState.completed) {
            MainThreadCheck.check();
            if (!focusState.aborted && !focusState.completed) {
                focusState.completed = true;
            }
        }
        focusState.completer.set(null);
    }

    /**
     * Preconditions: the session has exactly one stage, and the image reader has room for at least
     * one more image. The session is stored in first before the listener is added, so
     * onImageAcquired can match images to it.
     */
    public void submitCapture(final PlaybackSession playbackSession) {
        MainThreadCheck.check();
        Preconditions2.checkState("only one capture stage is supported.", playbackSession.stages.size() == 1);
        Preconditions2.checkState("Too many acquire images. Close image to be able to process next.", this.pendingImageCount() > 0);
        this.first = playbackSession;
        final CaptureSequence captureFuture = playbackSession.captureFuture;
        final int n = 0;
        captureFuture.addListener(new DeliveryTask(captureFuture, new TaggedHolder(this, playbackSession, 11, false), n), DirectExecutor.getInstance());
    }

    /**
     * Free capacity is the reader's maximum image count minus frames still pending, read under the
     * proxy's lock. For example, 4 maximum and 3 pending leave 1, and 0 makes submitCapture fail
     * its precondition.
     */
    public int pendingImageCount() {
        MainThreadCheck.check();
        Preconditions2.checkState("The ImageReader is not initialized.", this.second != null);
        final GuardedSurfaceProxy guardedSurfaceProxy = (GuardedSurfaceProxy) this.second;
        synchronized (guardedSurfaceProxy.lock) {
            return guardedSurfaceProxy.delegate.getMaxImages() - guardedSurfaceProxy.pendingFrames;
        }
    }

    /**
     * The HTTP builder starts with method GET, an empty header list and an empty tag map. first
     * stays null, so build fails until setUrl is called.
     */
    public FontRequest() {
        this.kind = 6;
        this.extra = new LinkedHashMap();
        this.second = "GET";
        this.third = new ComponentList();
    }

    /**
     * name and value are validated first. Any existing pairs with this name are then removed
     * before the new name and trimmed value are appended as two consecutive items, so the header
     * replaces earlier values.
     */
    public void addHeader(final String name, final String value) {
        // getClass here only forces a NullPointerException for a null value.
        value.getClass();
        final ComponentList headers = (ComponentList) this.third;
        headers.getClass();
        HeaderValidator.checkName(name);
        HeaderValidator.checkValue(value, name);
        headers.removePair(name);
        value.getClass();
        headers.items.add(name);
        headers.items.add(TextUtil.trim(value).toString());
    }

    /**
     * An empty method only logs a requirement error. POST, PUT, PATCH, PROPPATCH and REPORT need a
     * body, and a body is refused for methods that HttpMethods does not permit one for. In each
     * error case the method returns without storing anything, so second and fourth change together
     * only on success.
     */
    public void setMethod(final String s, final RequestBody body) {
        s.getClass();
        if (s.length() > 0) {
            if (body == null) {
                if (s.equals("POST") || s.equals("PUT") || s.equals("PATCH") || s.equals("PROPPATCH") || s.equals("REPORT")) {
                    AppLog.argumentError(StringsKt.concatThree("method ", s, " must have a request body."));
                    return;
                }
            }
            else if (!HttpMethods.permitsRequestBody(s)) {
                AppLog.argumentError(StringsKt.concatThree("method ", s, " must not have a request body."));
                return;
            }
            this.second = s;
            this.fourth = body;
            return;
        }
        AppLog.requirementError("method.isEmpty() == true");
    }

    /**
     * The string is parsed with no base URL, and the built result replaces first.
     */
    public void setUrl(String url) {
        if (TextUtils2.startsWithOptionalCase(url, "", true)) {
            url = "http:".concat(url.substring(3));
        } else if (TextUtils2.startsWithOptionalCase(url, "", true)) {
            url = "https:".concat(url.substring(4));
        }
        final UrlBuilder builder = new UrlBuilder();
        builder.parse(null, url);
        this.first = builder.build();
    }

    /**
     * url, header, method, build and the tag methods below are alternative names that forward
     * their arguments unchanged.
     */
    public void url(String url) {
        setUrl(url);
    }

    public void header(String name, String value) {
        addHeader(name, value);
    }

    public void method(String method, RequestBody body) {
        setMethod(method, body);
    }

    public HttpRequest build() {
        return buildRequest();
    }

    public void setTag(Class clazz, Object o) {
        putTag(clazz, o);
    }

    public void tag(Class clazz, Object o) {
        putTag(clazz, o);
    }

    /**
     * A null value removes the tag for that class. Otherwise clazz.cast rejects a value of the
     * wrong type with ClassCastException before it is stored under the class key.
     */
    public void putTag(final Class clazz, final Object o) {
        final Object o2 = this.extra;
        if (o == null) {
            ((LinkedHashMap)o2).remove(clazz);
        }
        else {
            if (((LinkedHashMap)o2).isEmpty()) {
                this.extra = new LinkedHashMap();
            }
            final Object cast = (Object)clazz.cast(o);
            cast.getClass();
            ((LinkedHashMap)this.extra).put(clazz, (Object)cast);
        }
    }

    /**
     * The argument is not read. kind becomes 6, but no slot is filled, unlike the no-argument
     * constructor.
     */
    public FontRequest(boolean enabled) {
        this.kind = 6;
    }

    /**
     * Only kind is set, and every slot starts null, so a caller must fill the slots that the
     * chosen builder method checks.
     */
    public FontRequest(int kind) {
        this.kind = kind;
    }

    /**
     * kind 3: these five providers are resolved by get() in this order.
     */
    public FontRequest(
            final Provider2 first,
            final Provider2 second,
            final MetricsBuilder third,
            final Provider2 fourth,
            final Provider2 extra) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.extra = extra;
    }

    /**
     * kind 4: the two output surfaces go in second and third, and the camera session goes in
     * first.
     */
    public FontRequest(
            final OutputSurface second, final OutputSurface third, final CameraSessionAlt first) {
        this.kind = 4;
        this.second = second;
        this.third = third;
        this.first = first;
    }
}

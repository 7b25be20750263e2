/*
 * Turns font results into Typefaces through the platform Font and FontFamily builders and caches
 * the successful ones. loadFont splits on the result type. Provider results try a named system
 * font first, then TypefaceLoader's cache keyed by request and style, then either a blocking load,
 * optionally bounded by a timeout, or a shared asynchronous load that merges concurrent requests
 * for the same key. Resource results are built directly from their font entries. Success reaches
 * the FontCallback through main-thread handlers, and non-null typefaces are stored in
 * typefaceCache under the createCacheKey key, except from the system-font shortcut, which returns
 * early.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class TypefaceLoader2 {
    public static final FontMatcher lruCache;
    /**
     * Holds typefaces built here, keyed by createCacheKey; it is separate from
     * TypefaceLoader.typefaceCache, which loadFont reads for provider fonts.
     */
    public static final KeyValueCache typefaceCache;

    static {
        FontMatcher matcher = new FontMatcher(7);
        new ConcurrentHashMap<>();
        lruCache = matcher;
        typefaceCache = new KeyValueCache(16);
    }

    /**
     * Builds one typeface from several provider results by opening each URI read-only and adding
     * each font to a single family; returns null when no font could be opened or building fails.
     */
    public static Typeface createFromProviders(Context context, FontRequestResult[] fontRequestResults, int style) {
        ContentResolver contentResolver = context.getContentResolver();
        Typeface typeface = null;
        try {
            FontFamily.Builder familyBuilder = null;
            for (FontRequestResult result : fontRequestResults) {
                // try-with-resources closes each descriptor at the end of its own iteration; a
                // null descriptor is skipped.
                try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(result.uri, "r", null)) {
                    if (descriptor == null) {
                        continue;
                    }
                    // Slant 1 marks italic and 0 upright; the weight and TTC index come from the
                    // result.
                    Font font = new Font.Builder(descriptor).setWeight(result.weight).setSlant(result.italic ? 1 : 0)
                            .setTtcIndex(result.ttcIndex).build();
                    // The first loaded font starts the family, because FontFamily.Builder needs
                    // one font to be created.
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException e) {
                    // a font that cannot be opened is skipped
                }
            }
            if (familyBuilder != null) {
                FontFamily family = familyBuilder.build();
                // CustomFallbackBuilder takes the style of whichever font FontMatcher.selectFont
                // picks for the requested style.
                typeface = new Typeface.CustomFallbackBuilder(family)
                        .setStyle(FontMatcher.selectFont(family, style).getStyle()).build();
            }
        } catch (Exception e) {
            // empty catch block
        }
        return typeface;
    }

    /**
     * Returns a typeface when one is available now and reports it to the callback through a
     * main-looper handler. For a new asynchronous provider load, or one joined to a load already
     * in flight, it returns null and the result waits with the pending consumer.
     */
    public static Typeface loadFont(Context context, FontResult fontRequestResult, Resources resources, int resourceId, String callingPackage, int weight, int style, FontCallback callback) {
        Typeface typeface = null;
        body:
        {
            if (fontRequestResult instanceof ProviderFontResult) {
                ProviderFontResult fontRequestResultFontProviderImpl = (ProviderFontResult) fontRequestResult;
                String familyName = fontRequestResultFontProviderImpl.systemFontFamilyName;
                Typeface systemTypeface;
                // Typeface.create falls back to the default typeface for an unknown family, so a
                // result equal to the default counts as not found.
                if (familyName != null && !familyName.isEmpty()) {
                    systemTypeface = Typeface.create(familyName, 0);
                    Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
                    if (systemTypeface == null || systemTypeface.equals(defaultTypeface)) {
                        systemTypeface = null;
                    }
                } else {
                    systemTypeface = null;
                }
                if (systemTypeface != null) {
                    // A system font goes to the callback on the main thread and is returned at
                    // once, without entering typefaceCache.
                    new Handler(Looper.getMainLooper()).post(new RemoveRunnable(callback, systemTypeface, 6));
                    return systemTypeface;
                }
                // fetchStrategy 0 selects the blocking path; any other value loads asynchronously.
                boolean noRetry = fontRequestResultFontProviderImpl.fetchStrategy == 0;
                int timeoutMs = fontRequestResultFontProviderImpl.timeoutMs;
                Handler handler = new Handler(Looper.getMainLooper());
                ShortcutStore loaderCallback = new ShortcutStore(6, false);
                loaderCallback.target = callback;
                FontRequest request = fontRequestResultFontProviderImpl.request;
                TaggedHolder taggedHolder = new TaggedHolder(loaderCallback, handler, 4);
                // The lookup key is the request's extra string plus the style; for example, extra
                // "abc" with style 2 gives "abc-2".
                String key = new StringBuilder((String) request.extra).append("-").append(style).toString();
                Typeface cached = (Typeface) TypefaceLoader.typefaceCache.get(key);
                if (noRetry) {
                    if (cached == null) {
                        // A timeout of -1 loads on the calling thread with no time limit.
                        if (timeoutMs == -1) {
                            TypefaceResult result = TypefaceLoader.loadTypeface(key, context, request, style);
                            taggedHolder.postTypeface(result);
                            typeface = result.typeface;
                        } else {
                            ProviderCallable callable = new ProviderCallable(key, context, request, style, 0);
                            try {
                                // Runs the load on the shared executor and waits at most
                                // timeoutMs, for example 500 ms.
                                Future future = TypefaceLoader.executor.submit(callable);
                                Object value;
                                try {
                                    value = future.get(timeoutMs, TimeUnit.MILLISECONDS);
                                } catch (ExecutionException executionException) {
                                    // A failure inside the load is rethrown as a RuntimeException
                                    // to loadFont's caller.
                                    throw new RuntimeException(executionException);
                                } catch (TimeoutException timeoutException) {
                                    // A timeout is turned into InterruptedException so that it
                                    // shares the failure path below with a real interrupt, which
                                    // posts failure code -3 through the holder's handler.
                                    throw new InterruptedException("timeout");
                                }
                                TypefaceResult result = (TypefaceResult) value;
                                taggedHolder.postTypeface(result);
                                typeface = result.typeface;
                            } catch (InterruptedException e2) {
                                ((Handler) taggedHolder.secondary).post(new FailureDelivery((ShortcutStore) taggedHolder.primary, -3));
                            }
                        }
                    } else {
                        // A cached typeface is still delivered asynchronously through the main
                        // handler, and is also returned directly.
                        handler.post(new TypefaceDelivery(loaderCallback, cached, 1));
                        typeface = cached;
                    }
                } else {
                    if (cached == null) {
                        SwitchingConsumer consumer = new SwitchingConsumer(1, taggedHolder);
                        // Checking for the pending list and registering it under one lock ensures
                        // that only the first request for a key starts a load.
                        synchronized (TypefaceLoader.lock) {
                            PendingRequests pendingMap = TypefaceLoader.pendingRequests;
                            ArrayList arrayList = (ArrayList) pendingMap.getOrDefault(key, null);
                            if (arrayList != null) {
                                // a request for the same font is already running
                                arrayList.add(consumer);
                                // Leaves with typeface null, so this caller gets null and nothing
                                // is cached; its consumer waits in the list of the load already
                                // running.
                                break body;
                            }
                            ArrayList list = new ArrayList<>();
                            list.add(consumer);
                            pendingMap.put(key, list);
                        }
                        ProviderCallable callable = new ProviderCallable(key, context, request, style, 1);
                        ThreadPoolExecutor executor = TypefaceLoader.executor;
                        // The completion consumer carries the key that identifies the pending
                        // list.
                        SwitchingConsumer completion = new SwitchingConsumer(2, key);
                        // new Handler() needs a looper on the current thread, so a thread without
                        // one delivers on the main looper instead.
                        Handler handler2 = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
                        MultiTaskRunnable task = new MultiTaskRunnable();
                        task.firstArg = callable;
                        task.secondArg = completion;
                        task.thirdArg = handler2;
                        // The caller does not wait here, and typeface stays null on this path.
                        executor.execute(task);
                    } else {
                        handler.post(new TypefaceDelivery(loaderCallback, cached, 1));
                        typeface = cached;
                    }
                }
            } else {
                // Any result that is not a provider result is treated as a resource result; any
                // other subtype would throw ClassCastException here.
                ResourceFontResult resourceResult = (ResourceFontResult) fontRequestResult;
                try {
                    FontFamily.Builder familyBuilder = null;
                    for (FontFileEntry entry : resourceResult.fonts) {
                        try {
                            // Each entry also carries font variation settings; an entry that
                            // throws IOException is left out of the family.
                            Font font = new Font.Builder(resources, entry.resourceId).setWeight(entry.weight)
                                    .setSlant(entry.italic ? 1 : 0).setTtcIndex(entry.ttcIndex)
                                    .setFontVariationSettings(entry.variationSettings).build();
                            if (familyBuilder == null) {
                                familyBuilder = new FontFamily.Builder(font);
                            } else {
                                familyBuilder.addFont(font);
                            }
                        } catch (IOException e) {
                            // a font that cannot be loaded is skipped
                        }
                    }
                    if (familyBuilder != null) {
                        FontFamily family = familyBuilder.build();
                        typeface = new Typeface.CustomFallbackBuilder(family)
                                .setStyle(FontMatcher.selectFont(family, style).getStyle()).build();
                    }
                } catch (Exception e) {
                    // empty catch block
                }
                if (typeface != null) {
                    new Handler(Looper.getMainLooper()).post(new RemoveRunnable(callback, typeface, 6));
                } else {
                    // Failure is reported directly on the calling thread, unlike success, which
                    // goes through the main looper.
                    callback.onFailure();
                }
            }
        }
        if (typeface != null) {
            // Cached under the resource-based key, not under the provider key used for the lookup
            // above.
            typefaceCache.put(TypefaceLoader2.createCacheKey(resources, resourceId, callingPackage, weight, style), typeface);
        }
        return typeface;
    }

    /**
     * Builds a single-font typeface from one font resource, using that font's own style, and
     * caches it; returns null if loading fails.
     */
    public static Typeface createFromResource(Resources resources, int id, String callingPackage, int weight, int style) {
        Typeface typeface = null;
        try {
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            typeface = new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        } catch (Exception e) {
            // empty catch block
        }
        if (typeface != null) {
            String string = TypefaceLoader2.createCacheKey(resources, id, callingPackage, weight, style);
            typefaceCache.put(string, typeface);
        }
        return typeface;
    }

    public static String createCacheKey(Resources resources, int id, String callingPackage, int weight, int style) {
        // Joins the resource package, calling package, weight, id and style with '-'. For example,
        // package "app", caller "pkg", weight 400, id 7 and style 1 give "app-pkg-400-7-1".
        // getResourcePackageName throws for an unknown id.
        return resources.getResourcePackageName(id) + '-' + callingPackage + '-' + weight + '-' + id + '-' + style;
    }
}

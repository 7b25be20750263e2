package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One class for several roles, chosen by the constructor and kind:
 * <ul>
 *   <li>a home scene card (cardView with iconView and titleView; a tap runs the action);</li>
 *   <li>speech limits kept in preferences: block stores until when a name is blocked, and
 *   blockedUntil / getBlockedUntil read it back;</li>
 *   <li>kind 7: stores one telemetry event and schedules its upload;</li>
 *   <li>kind 11: the end of a preview start flow: forgets the flow, and on failure removes its
 *   capture callbacks from the camera;</li>
 *   <li>kind 12: reads the rows of an event query into a list of stored events;</li>
 *   <li>kind 20: the telemetry transport factory (capabilities, backend and runtime);</li>
 *   <li>the upload scheduler that retry asks to upload a backend's events later;</li>
 *   <li>other kinds only hold their three values.</li>
 * </ul>
 */
public final class MetricsBuilder implements Runnable, ValueMapper, ResultCallback5 {
    public static final String TAG = "TransportRuntime.Scheduler";
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object third;
    public Object cardView;
    public Object iconView;
    public Object titleView;
    public Object context;
    public Object wallClock;
    public Object monotonicClock;
    public Object url;
    public Object apiKey;
    public Object payload;
    public Object stage;
    public Object provider;
    public Object info;
    public Object cancelled;
    public Object future;
    public Object channel;
    public Object code;
    public Object detail;
    public final Object lock = new Object();
    public final ArrayList pending = new ArrayList();
    /** As the gate of vision requests: the free permits, the permits held and the callers waiting. */
    public Object semaphore;
    public Object permits;
    public Object waiters;
    /** How many times a caller found no permit free at once. */
    public final AtomicLong contentions = new AtomicLong();

    /** A shared holder that callers fill in; as a provider it gives itself. */
    public MetricsBuilder() {
        this.kind = 0;
        this.semaphore = new Semaphore(2);
        this.permits = new LinkedHashSet();
        this.waiters = new AtomicInteger();
    }

    public final void onContention() {
        contentions.incrementAndGet();
    }

    /** A home scene card with its title, subtitle, icon and tap action. */
    public MetricsBuilder(HomeSceneLayout layout, String title, String subtitle, int iconRes, Runnable action) {
        this.kind = 1;
        Context ctx = layout.getContext();
        FrameLayout card = new FrameLayout(ctx);
        card.setClickable(true);
        card.setFocusable(true);
        card.setContentDescription(title + "，" + subtitle);
        card.setOnClickListener(view -> action.run());
        ImageView icon = new ImageView(ctx);
        icon.setImageResource(iconRes);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView label = new TextView(ctx);
        label.setText(title);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setTextColor(Color.rgb(0x4A, 0x32, 0x24));
        card.addView(icon);
        card.addView(label);
        this.cardView = card;
        this.iconView = icon;
        this.titleView = label;
        this.primary = layout;
        this.secondary = subtitle;
        this.third = action;
    }

    /** Speech limits kept in the store's preferences under prefix. */
    public MetricsBuilder(CloudAudioCallback store, String prefix, String[] keys) {
        this.kind = 2;
        this.primary = store;
        this.secondary = prefix;
        this.third = keys;
    }

    public MetricsBuilder(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
        this.third = third;
        if (kind == 6) {
            // The creation context of telemetry backends: application context, wall and uptime clocks.
            this.context = first;
            this.wallClock = second;
            this.monotonicClock = third;
        }
    }

    public MetricsBuilder(Object first, Object second, Object third, int kind, boolean unused) {
        this(first, second, third, kind);
    }

    /**
     * Surface processor node (primary is the processor): links the output edge of the entry to a
     * surface of the input's size and the entry's configuration, then hands it to the processor.
     */
    public final void apply(LayoutState input, java.util.Map.Entry output) {
        LayoutState edge = (LayoutState) output.getValue();
        OutConfig config = (OutConfig) output.getKey();
        MainThreadCheck.check();
        edge.ensureOpen();
        Preconditions2.checkState("Consumer can only be linked once.", !edge.linked);
        edge.linked = true;
        OutputInfo info = new OutputInfo(input.spec.resolution, config.cropRect, null, config.rotation, config.mirrored);
        FutureWrapper future = FutureUtils.transformAsync(edge.surfaceEdge.getSurfaceFuture(),
                new ConsumerLinkFunction(edge, edge.surfaceEdge, config.format, info, null), MainExecutors.mainThread());
        future.addListener(new DeliveryTask(future, new SessionHelper(edge, this, 3), 0), MainExecutors.mainThread());
    }

    public final Object get() {
        return this;
    }

    /** Blocks name until the given wall time; an earlier block that lasts longer is kept. */
    public final void block(long until, String name) {
        String key = this.secondary + ":" + name;
        CloudAudioCallback store = (CloudAudioCallback) this.primary;
        if (until > store.loadPauseUntil(key)) {
            store.savePauseUntil(until, key);
        }
    }

    /** Wall time until which name is blocked; 0 when it never was. */
    public final long blockedUntil(String name) {
        return ((CloudAudioCallback) this.primary).loadPauseUntil(this.secondary + ":" + name);
    }

    public final long getBlockedUntil(String name) {
        return blockedUntil(name);
    }

    /**
     * Asks for the backend's stored events to be uploaded: attempt 1 is the first try, later
     * attempts back off. The request is kept in pending until flush hands it on.
     */
    public final void retry(BackendInfo backend, int attempt, boolean force) {
        synchronized (this.lock) {
            if (!force && this.pending.contains(backend)) {
                Log.d(TAG, "Upload for context " + backend + " is already scheduled. Returning...");
                return;
            }
            this.pending.add(backend);
        }
        Log.d(TAG, "Scheduling upload for context " + backend + " attempt " + attempt);
    }

    /** Hands each pending upload request to the store, which sends what it holds for it. */
    public final void flush(ArrayList requests) {
        for (Object request : requests) {
            Log.d(TAG, "Upload requested for " + request);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        ((AudioPlaybackController) this.primary).callbacks = null;
    }

    @Override
    public final void onFailure(Throwable error) {
        ((AudioPlaybackController) this.primary).callbacks = null;
        ArrayList listeners = (ArrayList) this.secondary;
        for (Object listener : listeners) {
            ((CameraInfoSnapshot) this.third).removeCaptureListener((CameraCallback) listener);
        }
        listeners.clear();
    }

    /**
     * Kind 12: each row of the events query becomes a stored event of the backend in third and is
     * added to the list in secondary. A payload not kept in the row is read from its chunks.
     */
    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        SqlSchema schema = (SqlSchema) this.primary;
        ArrayList result = (ArrayList) this.secondary;
        BackendInfo backend = (BackendInfo) this.third;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            HttpRequestBuilder builder = new HttpRequestBuilder(2);
            builder.headers = new HashMap<>();
            builder.logSource = cursor.getString(1);
            builder.timestampMs = cursor.getLong(2);
            builder.uptimeMs = cursor.getLong(3);
            String encodingName = cursor.getString(4);
            Encoding encoding = encodingName == null ? SqlSchema.DEFAULT_ENCODING : new Encoding(encodingName);
            byte[] bytes = cursor.getInt(7) != 0 ? cursor.getBlob(5) : readPayload(schema, id);
            builder.payload = new EncodedPayload(encoding, bytes);
            if (!cursor.isNull(6)) {
                builder.body = cursor.getInt(6);
            }
            result.add(new EventRow(id, backend, builder.build()));
        }
        return null;
    }

    /** The chunks of one event's payload, joined in order. */
    public static byte[] readPayload(SqlSchema schema, long eventId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Cursor chunks = schema.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
        try {
            while (chunks.moveToNext()) {
                byte[] chunk = chunks.getBlob(0);
                out.write(chunk, 0, chunk.length);
            }
        } finally {
            chunks.close();
        }
        return out.toByteArray();
    }

    @Override
    public final void run() {
        if (this.kind == 7) {
            // Stores the event, then schedules the first upload attempt for its backend.
            SchedulerContext scheduler = (SchedulerContext) this.primary;
            BackendInfo backend = (BackendInfo) this.secondary;
            scheduler.primary.persist(backend, (PreparedRequest) this.third);
            scheduler.store.retry(backend, 1, false);
        }
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ExifInterface;
import android.media.Image;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import com.calnomex.livevoiceinterpreter.InterpreterService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHolder implements EventListener, KeyValueStore, ValueSink, FutureTransform, ResultCallback5, ZoomProvider, Provider2 {

    public static ServiceHolder instance;
    public static final Object LOCK = new Object();
    public static final ImageConverterFactory EXTRA_MODULE = new ImageConverterFactory(9);
    public final int kind;
    public Object target;

    public ServiceHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 0:
                return;
            case 10:
                this.target = new Job();
                ((Job) this.target).value = new TaskResult();
                return;
            case 13: {
                TaskScheduler scheduler = TaskScheduler.INSTANCE;
                this.target = new IdleConnectionPool(scheduler);
                return;
            }
            case 15:
                this.target = (SmallDisplaySizeQuirk) AppBootstrap.sharedClient.getQuirk(SmallDisplaySizeQuirk.class);
                return;
            case 17:
                this.target = (ExtraSupportedSurfaceCombinationsQuirk) AppBootstrap.sharedClient.getQuirk(ExtraSupportedSurfaceCombinationsQuirk.class);
                return;
            case 19:
                return;
            case 28:
                this.target = new LinkedHashSet<>();
                return;
            default: {
                ModuleConfig config = ModuleConfig.DEFAULT;
                ComponentResolver[] modules = {ModuleDefaults.INSTANCE, EXTRA_MODULE};
                ResolverChain supplier = new ResolverChain(modules);
                Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                this.target = supplier;
                return;
            }
        }
    }

    public ServiceHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ServiceHolder(Looper looper) {
        this.kind = 1;
        LooperHandler handler = new LooperHandler(looper);
        Looper.getMainLooper();
        this.target = handler;
    }

    public ServiceHolder(Set set) {
        this.kind = 0;
        this.target = new HashMap<>();
        for (ComponentType entry : (Set<ComponentType>) set) {
            HashMap map = (HashMap) this.target;
            map.put(entry.key, entry.value);
        }
    }

    public ServiceHolder(CameraCaptureSession session) {
        this.kind = 7;
        this.target = session;
    }

    public ServiceHolder(Context context) {
        this.kind = 9;
        this.target = (CameraManager) context.getSystemService("camera");
    }

    public ServiceHolder(ComponentList componentList) {
        this.kind = 20;
        this.target = new LiveSessionAdapter(componentList, 25);
    }

    public ServiceHolder(CameraDevice device) {
        this.kind = 8;
        this.target = new LiveSessionAdapter((CameraDevice) Objects.requireNonNull(device));
    }

    public ServiceHolder(SpeechConcurrencyGate speechConcurrencyGate, int i, int i2) {
        this.kind = 27;
        this.target = speechConcurrencyGate;
        UUID.randomUUID().toString();
        if (i == 0 || i2 == 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkActive(BooleanSupplier booleanSupplier) throws OperationCancelledException {
        if (!booleanSupplier.getAsBoolean()) {
            throw new OperationCancelledException("已暂停书页处理");
        }
    }

    public static ServiceHolder getInstance() {
        ServiceHolder serviceHolder;
        synchronized (LOCK) {
            serviceHolder = instance;
            if (serviceHolder == null) {
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
                handlerThread.start();
                serviceHolder = instance = new ServiceHolder(handlerThread.getLooper());
            }
        }
        return serviceHolder;
    }

    public static String userFacingMessage(Exception exc, String str) {
        if (exc instanceof InterruptedIOException) {
            return "识别响应超时，请点识别重试";
        }
        if (!(exc instanceof JSONException)) {
            String message = exc.getMessage();
            if (message != null && message.matches("(?s).*[一-鿿].*")) {
                return message;
            }
        }
        return str;
    }

    public static ImagePacket encodeYuvFrame(JpegRequest imageFrame) throws ImageCaptureFailure {
        ImagePacket frameData = imageFrame.packet;
        CloseableResource closeableResource = (CloseableResource) frameData.data;
        Rect rect = frameData.cropRect;
        byte[] jpeg;
        try {
            jpeg = BitmapUtils.toJpeg(closeableResource, rect, imageFrame.jpegQuality, frameData.rotation);
        } catch (EncodeException e) {
            throw new ImageCaptureFailure(0, "Failed to encode the image to JPEG.", e);
        }
        ExifData exifHolder;
        try {
            exifHolder = new ExifData(new ExifInterface(new ByteArrayInputStream(jpeg)));
        } catch (IOException e) {
            throw new ImageCaptureFailure(0, "Failed to extract Exif from YUV-generated JPEG", e);
        }
        Size size = new Size(rect.width(), rect.height());
        Rect rect2 = new Rect(0, 0, rect.width(), rect.height());
        int rotationDegrees = frameData.rotation;
        Matrix matrix = frameData.transform;
        RectF rectF = ImageTransformUtil.unitRect;
        Matrix matrix2 = new Matrix(matrix);
        matrix2.postTranslate(-rect.left, -rect.top);
        RecordData captureResult = frameData.captureResult;
        return new ImagePacket(jpeg, exifHolder, 256, size, rect2, rotationDegrees, matrix2, captureResult);
    }

    public static TaskResult submitAsync(Callable callable) {
        TaskSource taskSource = new TaskSource();
        StatusUtils.postToMainThread(1, new DeliveryTask(callable, taskSource, 11));
        return taskSource.task;
    }

    public void onCaptureCancelled() {
    }

    public TransportResponse send(MetricsBuilder metricsBuilder) throws IOException {
        BackendConfig backendConfig = (BackendConfig) this.target;
        URL url = (URL) metricsBuilder.url;
        TransportLog.debug("CctTransportBackend", "Making request to: %s", url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(40000);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) metricsBuilder.apiKey;
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    ServiceHolder serviceHolder = backendConfig.encoderHolder;
                    BatchedLogRequest batchedLogRequest = (BatchedLogRequest) metricsBuilder.payload;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    WriterOptions writerOptions = (WriterOptions) serviceHolder.target;
                    JsonValueWriter jsonValueWriter = new JsonValueWriter(bufferedWriter, writerOptions.objectEncoders, writerOptions.valueEncoders, writerOptions.fallbackEncoder, writerOptions.ignoreNullValues);
                    jsonValueWriter.encodeValue(batchedLogRequest);
                    jsonValueWriter.ensureActive();
                    jsonValueWriter.writer.flush();
                } catch (Throwable th) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                gZIPOutputStream.close();
            } catch (Throwable th3) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                }
                throw th3;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            Log.e("TransportRuntime." + "CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportResponse(500, null, 0L);
        } catch (EncodingException | IOException e2) {
            Log.e("TransportRuntime." + "CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new TransportResponse(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        String concat = CameraStateUtils.concatIntSuffix(responseCode, "Status Code: ");
        Log.i("TransportRuntime." + "CctTransportBackend", concat);
        String concat2 = "Content-Type: " + httpURLConnection.getHeaderField("Content-Type");
        Log.i("TransportRuntime." + "CctTransportBackend", concat2);
        String concat3 = "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding");
        Log.i("TransportRuntime." + "CctTransportBackend", concat3);
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new TransportResponse(responseCode, new URL(headerField), 0L);
        } else if (responseCode != 200) {
            return new TransportResponse(responseCode, null, 0L);
        } else {
            InputStream inputStream = httpURLConnection.getInputStream();
            try {
                InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                try {
                    long j = ResponseParser.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).nextRequestMillis;
                    if (gZIPInputStream != null) {
                        gZIPInputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return new TransportResponse(responseCode, null, j);
                } catch (Throwable th5) {
                    if (gZIPInputStream != null) {
                        try {
                            gZIPInputStream.close();
                        } catch (Throwable th6) {
                            th5.addSuppressed(th6);
                        }
                    }
                    throw th5;
                }
            } catch (Throwable th7) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable th8) {
                        th7.addSuppressed(th8);
                    }
                }
                throw th7;
            }
        }
    }

    public ProgressState newHandle(int i, int i2, String str) {
        ProgressState speechHandle;
        synchronized ((SpeechConcurrencyGate) this.target) {
            SpeechConcurrencyGate speechConcurrencyGate = (SpeechConcurrencyGate) this.target;
            speechConcurrencyGate.count += 1L;
            SpeechConcurrencyGate.knownTags.contains(str == null ? "" : str);
            Math.max(0, i2);
            speechHandle = new ProgressState(i, i2, str);
        }
        return speechHandle;
    }

    public Object cancel(DelayedJobState delayedFeedbackManager) {
        if (!isCurrent(delayedFeedbackManager)) {
            return null;
        }
        this.target = null;
        delayedFeedbackManager.scheduleToken += 1L;
        Future future = delayedFeedbackManager.deadlineFuture;
        if (future != null) {
            future.cancel(false);
        }
        delayedFeedbackManager.deadlineFuture = null;
        delayedFeedbackManager.releaseToken += 1L;
        Future future2 = delayedFeedbackManager.handoffFuture;
        if (future2 != null) {
            future2.cancel(false);
        }
        delayedFeedbackManager.handoffFuture = null;
        delayedFeedbackManager.reset();
        delayedFeedbackManager.pendingHandoff = null;
        return delayedFeedbackManager.replacement;
    }

    public void signalComplete() {
        ((TaskResult) ((Job) this.target).value).setResult(null);
    }

    public void clearCallback() {
        signalComplete();
    }

    public void evictAll() {
        IdleConnectionPool pool = (IdleConnectionPool) this.target;
        Iterator iterator = ((ConcurrentLinkedQueue) pool.connections).iterator();
        while (iterator.hasNext()) {
            PooledConnection pooledSocket = (PooledConnection) iterator.next();
            Socket socket;
            synchronized (pooledSocket) {
                if (pooledSocket.activeCalls.isEmpty()) {
                    iterator.remove();
                    pooledSocket.retired = true;
                    socket = pooledSocket.socket;
                } else {
                    socket = null;
                }
            }
            if (socket != null) {
                AudioConstants.closeQuietly(socket);
            }
        }
        if (((ConcurrentLinkedQueue) pool.connections).isEmpty()) {
            pool.cleanupQueue.cancelAll();
        }
    }

    // The interpreter host role: target is the InterpreterService the session controller reports to.
    public void notifyPartial(long generation, String status, String keyLabel, int phase) {
        ((InterpreterService) this.target).showCloudStatus(generation, status, phase);
    }

    public void showStatus(long generation, String status, String keyLabel, int phase) {
        notifyPartial(generation, status, keyLabel, phase);
    }

    public void postStatus(long generation, String status, String keyLabel, int phase) {
        notifyPartial(generation, status, keyLabel, phase);
    }

    public void notifyResult(int phase, long generation, String status) {
        ((InterpreterService) this.target).showCloudStatus(generation, status, phase);
    }

    public void showNotice(int phase, long generation, String status) {
        notifyResult(phase, generation, status);
    }

    public void postStatus(int phase, long generation, String status) {
        notifyResult(phase, generation, status);
    }

    public void sendText(String event) {
        ((InterpreterService) this.target).logEvent(event);
    }

    public void recordEvent(String event) {
        sendText(event);
    }

    public void appendTranslation(long generation, String text) {
        ((InterpreterService) this.target).showTranslation(generation, text, null, 0);
    }

    public void publishStatus(String status) {
        InterpreterService service = (InterpreterService) this.target;
        service.showStatus(status);
    }

    public ByteBuffer getBuffer() {
        return ((Image.Plane) this.target).getBuffer();
    }

    public Set getSupportedRanges() throws CameraException {
        return Collections.EMPTY_SET;
    }

    public int getPixelStride() {
        return ((Image.Plane) this.target).getPixelStride();
    }

    public int getRowStride() {
        return ((Image.Plane) this.target).getRowStride();
    }

    public void onPartialTranscript(long streamId, String text) {
        InterpreterService service = (InterpreterService) this.target;
        int end = text.length();
        int start = 0;
        while (start < end && text.charAt(start) <= ' ') {
            start++;
        }
        while (end > start && text.charAt(end - 1) <= ' ') {
            end--;
        }
        // Collapse every run of whitespace into a single space
        StringBuilder builder = new StringBuilder(end - start);
        boolean previousSpace = false;
        for (int index = start; index < end; index++) {
            char c = text.charAt(index);
            boolean space = c == '\t' || c == '\n' || c == '\u000b' || c == '\f' || c == '\r' || c == ' ';
            if (space) {
                if (!previousSpace) {
                    builder.append(' ');
                }
            } else {
                builder.append(c);
            }
            previousSpace = space;
        }
        String normalized = builder.toString();
        if (normalized.isEmpty()) {
            return;
        }
        StatusUpdate state;
        synchronized (service.lock) {
            if (!service.running || service.paused) {
                return;
            }
            RecognitionSession session = service.recognizer;
            if (session == null) {
                return;
            }
            boolean current;
            synchronized (session.lock) {
                current = streamId == session.stream.id() && !session.closed;
            }
            if (!current) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            String previous = service.transcript;
            long gap = now - service.lastTextAt;
            String merged = TextMerger.append(6000, previous,
                    previous != null && !previous.isEmpty() && !previous.endsWith("\n") && !normalized.isEmpty() && gap >= 5000L
                    ? "\n".concat(normalized) : normalized);
            service.lastTextAt = now;
            if (merged.equals(service.transcript)) {
                return;
            }
            service.transcript = merged;
            state = service.buildState(true);
        }
        service.render(state, false, false);
    }

    // A live session's reconnect slot: target holds the one pending go-away job.
    public Envelope detach(DelayedJobState job) {
        return (Envelope) cancel(job);
    }

    public DelayedJobState find(Envelope key) {
        return findByKey(key);
    }

    public boolean isCurrent(DelayedJobState delayedFeedbackManager) {
        return delayedFeedbackManager != null && ((DelayedJobState) this.target) == delayedFeedbackManager;
    }

    public String describeError(Exception exc, String str) {
        return userFacingMessage(exc, str);
    }

    public AttributeSet2 delegate() {
        return (AttributeSet2) this.target;
    }

    public DelayedJobState findByKey(Object key) {
        DelayedJobState delayedFeedbackManager = (DelayedJobState) this.target;
        if (delayedFeedbackManager != null && delayedFeedbackManager.key == key) {
            return delayedFeedbackManager;
        }
        return null;
    }

    public RefCountedBitmap processPage(Bitmap bitmap, boolean alreadyFlat, Bitmap overview, CancelSignal cancelSignal, ResultConsumer3 progress, ResultConsumer3 preview, ResultConsumer3 onReady) throws IOException, JSONException {
        Bitmap original = null;
        Bitmap prepared = null;
        Bitmap flattened = null;
        Bitmap enhanced = null;
        try {
            long startedAt = SystemClock.elapsedRealtime();
            checkActive(cancelSignal);
            Bitmap source = overview != null ? overview : bitmap;
            Bitmap scaled = MatrixUtils.scaleToMaxSide(source, 2200);
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            try {
                original = scaled.copy(config, false);
            } finally {
                if (scaled != source) {
                    scaled.recycle();
                }
            }
            if (alreadyFlat) {
                prepared = bitmap.copy(config, false);
            } else {
                progress.accept("\u6b63\u5728\u672c\u673a\u5c55\u5e73\u4e66\u9875");
                flattened = MatrixUtils.scaleToMaxSide(bitmap, 2800);
                prepared = (Bitmap) DiagnosticSession.runTimed("prepare", new BitmapSketchTask(flattened, 0));
                checkActive(cancelSignal);
            }
            progress.accept("\u6b63\u5728\u4f18\u5316\u4e66\u9875\u5149\u7167");
            enhanced = (Bitmap) DiagnosticSession.runTimed("prepare", new BitmapSketchTask(prepared, 1));
            checkActive(cancelSignal);
            preview.accept(prepared.copy(config, false));
            Log.i("BookScanner", "original_ready ms=" + (SystemClock.elapsedRealtime() - startedAt));
            progress.accept("\u6b63\u5728\u8054\u7f51\u8bc6\u522b");
            long deadline = SystemClock.elapsedRealtime() + 45000L;
            PageResult ocrResult;
            try {
                ocrResult = (PageResult) DiagnosticSession.runTimed("ocr", new OcrStage(this, enhanced, deadline, progress));
            } catch (PageQualityException e) {
                checkActive(cancelSignal);
                JSONObject object = new JSONObject().put("pageFound", true).put("fullPage", false)
                        .put("readable", false).put("flat", true)
                        .put("quad", new JSONArray("[[0,0],[1,0],[1,1],[0,1]]")).put("issues", e.imageIssues)
                        .put("paragraphs", new JSONArray());
                RefCountedBitmap result = new RefCountedBitmap(prepared, new IssueReport(object));
                prepared = null;
                result.scaledBitmap = original;
                original = null;
                result.path = e.getMessage();
                if (DiagnosticSession.current() != null) {
                    result.name = DiagnosticSession.current().jobId;
                }
                return result;
            }
            checkActive(cancelSignal);
            PreparedPage page = (PreparedPage) DiagnosticSession.runTimed("prepare", new LayoutStage(prepared, ocrResult, progress, 0));
            prepared.recycle();
            prepared = page.bitmap;
            JSONArray paragraphs = page.paragraphs;
            checkActive(cancelSignal);
            preview.accept(prepared.copy(config, false));
            JSONObject object = new JSONObject().put("pageFound", true).put("fullPage", true)
                    .put("readable", true).put("flat", true).put("originalRestored", page.originalRestored)
                    .put("originalLayoutVersion", 3).put("printRegions", page.printRegions)
                    .put("quad", new JSONArray("[[0,0],[1,0],[1,1],[0,1]]")).put("issues", new JSONArray())
                    .put("paragraphs", paragraphs);
            IssueReport analysis = new IssueReport(object);
            Log.i("BookScanner", "prepared_page ms=" + (SystemClock.elapsedRealtime() - startedAt) + " lines=" + paragraphs.length());
            RefCountedBitmap result = new RefCountedBitmap(prepared, analysis);
            prepared = null;
            result.scaledBitmap = original;
            original = null;
            if (DiagnosticSession.current() != null) {
                result.name = DiagnosticSession.current().jobId;
            }
            try {
                if (analysis.isUsable()) {
                    onReady.accept(result);
                    translatePage(result, cancelSignal, progress, deadline);
                }
            } catch (Exception e) {
                result.close();
                throw e;
            }
            return result;
        } catch (Throwable th) {
            // Bitmaps not yet handed over to a result are released on failure
            if (prepared != null) {
                prepared.recycle();
            }
            if (original != null) {
                original.recycle();
            }
            throw sneakyThrow(th);
        } finally {
            if (enhanced != null) {
                enhanced.recycle();
            }
            if (flattened != null && flattened != bitmap) {
                flattened.recycle();
            }
        }
    }

    public ImagePacket copyJpegFrame(JpegRequest imageFrame, int format) {
        ImagePacket frameData = imageFrame.packet;
        LiveSessionAdapter adapter = (LiveSessionAdapter) this.target;
        CloseableResource closeableResource = (CloseableResource) frameData.data;
        IncorrectJpegMetadataQuirk incorrectJpegMetadataQuirk = (IncorrectJpegMetadataQuirk) adapter.target;
        byte[] bytes;
        if (incorrectJpegMetadataQuirk != null) {
            ByteBuffer buffer = closeableResource.getPlanes()[0].getBuffer();
            int capacity = buffer.capacity();
            bytes = new byte[capacity];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
            int jpegStart = 0;
            int offset = 2;
            while (true) {
                if (offset + 4 <= capacity && bytes[offset] == -1) {
                    // Walk the marker segments until the start-of-scan marker
                    if (bytes[offset + 1] != -38) {
                        offset += ((bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff) + 2;
                        continue;
                    }
                } else {
                    // Malformed header: look for the start-of-image marker instead
                    int searchIndex = 2;
                    while (true) {
                        int next = searchIndex + 1;
                        if (next >= capacity) {
                            jpegStart = -1;
                            break;
                        }
                        if (bytes[searchIndex] == -1 && bytes[next] == -40) {
                            jpegStart = searchIndex;
                            break;
                        }
                        searchIndex = next;
                    }
                    if (jpegStart == -1) {
                        break;
                    }
                }
                bytes = Arrays.copyOfRange(bytes, jpegStart, buffer.limit());
                break;
            }
        } else {
            ByteBuffer buffer = closeableResource.getPlanes()[0].getBuffer();
            bytes = new byte[buffer.capacity()];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
        }
        ExifData exif = frameData.exif;
        Objects.requireNonNull(exif);
        return new ImagePacket(bytes, exif, format, frameData.size, frameData.cropRect, frameData.rotation, frameData.transform, frameData.captureResult);
    }

    public void translatePage(RefCountedBitmap result, BooleanSupplier supplier, Consumer consumer, long deadline) throws OperationCancelledException {
        checkActive(supplier);
        Exception failure;
        try {
            JSONObject translation = result.metadata;
            IssueReport analysis = result.source;
            if (translation == null) {
                translation = analysis.toTranslationSource();
            }
            if (analysis.json.optInt("originalLayoutVersion", 0) != 1) {
                translation = ImageLineRefiner.refineLineBoxes(result.bitmap, translation);
            }
            if (!translation.has("sourceRows")) {
                translation = PageParagraphBuilder.buildParagraphs(translation);
            }
            result.metadata = translation;
            String zh = translation.optString("zh");
            boolean blank = true;
            for (int index = 0; index < zh.length(); ) {
                int codePoint = zh.codePointAt(index);
                if (!Character.isWhitespace(codePoint)) {
                    blank = false;
                    break;
                }
                index += Character.charCount(codePoint);
            }
            if (blank) {
                consumer.accept("\u539f\u56fe\u5df2\u5c31\u7eea\uff0c\u6b63\u5728\u7ffb\u8bd1");
                long startedAt = SystemClock.elapsedRealtime();
                JSONObject request = TranslationRequests.build(translation);
                DiagnosticSession.runTimed("translate", new TranslateParagraphsTask(this, translation, deadline, request, consumer, supplier));
                checkActive(supplier);
                Log.i("BookScanner", "translation_complete ms=" + (SystemClock.elapsedRealtime() - startedAt) + " lines="
                        + translation.getJSONArray("paragraphs").length());
                result.metadata = translation;
            }
            consumer.accept("\u6b63\u5728\u6392\u7248\u7ffb\u8bd1");
            Bitmap rendered = (Bitmap) DiagnosticSession.runTimed("render", new RenderTask(1, translation));
            if (!supplier.getAsBoolean()) {
                rendered.recycle();
                checkActive(supplier);
            }
            Bitmap previous = result.previewBitmap;
            if (previous != null) {
                previous.recycle();
            }
            result.previewBitmap = rendered;
            result.metadata = translation;
            result.path = null;
            return;
        } catch (Exception e) {
            failure = e;
        }
        checkActive(supplier);
        Log.w("BookScanner", "translation_failed type=".concat(failure.getClass().getSimpleName()));
        result.path = failure instanceof InterruptedIOException ? "\u7ffb\u8bd1\u8d85\u65f6\uff0c\u70b9\u8bc6\u522b\u91cd\u8bd5"
                : userFacingMessage(failure, "\u7ffb\u8bd1\u672a\u5b8c\u6210\uff0c\u70b9\u8bc6\u522b\u91cd\u8bd5");
    }

    public void applyPending() {
        ValueTracker tracker = (ValueTracker) this.target;
        synchronized (tracker.pendingValue) {
            Integer pending = (Integer) tracker.pendingValue.getAndSet(null);
            if (pending != null && pending.intValue() != tracker.currentValue()) {
                tracker.refresh();
            }
        }
    }

    public void onTranslation(int index, long streamId, String text) {
        InterpreterService service = (InterpreterService) this.target;
        service.showTranslation(streamId, text, null, index);
    }

    public void onTranslationWithDetail(long streamId, String text, String detail, int index) {
        InterpreterService service = (InterpreterService) this.target;
        service.showTranslation(streamId, text, detail, index);
    }

    public void onCaptureCompleted(TotalCaptureResult result) {
    }

    @Override
    public Object get() {
        ImageConverterFactory converterFactory = new ImageConverterFactory(8);
        TypedFactory typedFactory = new TypedFactory(7);
        android.database.sqlite.SQLiteOpenHelper component = (android.database.sqlite.SQLiteOpenHelper) ((Provider2) this.target).get();
        EventStoreConfig config = EventStoreConfig.DEFAULT;
        return new SqlSchema(converterFactory, config, component);
    }

    @Override
    public void onSuccess(Object result) {
    }

    public ConnectionHandle getHandle() {
        return (ConnectionHandle) this.target;
    }

    @Override
    public void onEvent(ConnectionResult outcome) {
        com.google.android.gms.common.internal.a client = (com.google.android.gms.common.internal.a) this.target;
        if (outcome.errorCode == 0) {
            client.l(null, client.w);
            return;
        }
        FailureListenerHolder holder = client.o;
        if (holder != null) {
            ((ConnectFailureListener) holder.listener).onConnectionFailed(outcome);
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLog2.error("ObserverToConsumerAdapter", "Unexpected error in Observable", e);
    }

    @Override
    public float getMaxZoom() {
        Float maxZoom = (Float) ((CameraInfo) this.target).getCharacteristic(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom == null || maxZoom < 1.0F) {
            return 1.0F;
        }
        return maxZoom;
    }

    @Override
    public Object attachCompleter(CompletionCallback completer) {
        switch (this.kind) {
            case 18: {
                FutureWrapper chainedFuture = (FutureWrapper) this.target;
                Preconditions2.checkState("The result can only set once!", chainedFuture.callbackHolder == null);
                chainedFuture.callbackHolder = completer;
                return "FutureChain[" + chainedFuture + "]";
            }
            default: {
                ListResultFuture listResultFuture = (ListResultFuture) this.target;
                Preconditions2.checkState("The result can only set once!", listResultFuture.completer == null);
                listResultFuture.completer = completer;
                return "ListFuture[" + this + "]";
            }
        }
    }

    public void onCaptureFailed(CaptureFailureInfo failure) {
    }

    @Override
    public void onFailure(Throwable t) {
        try {
            ((CloseableResource) this.target).close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public float getMinZoom() {
        return 1.0F;
    }

    @Override
    public void onNewData(Object value) {
        ((ResultCallback4) this.target).accept(value);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

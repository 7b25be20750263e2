/*
 * Sends session events by encoding them and handing the bytes to an upload transport. The
 * constructor initialises EventRouter with the application context, builds metrics from it and
 * keeps a provider for the transport client. send marks the event's provider parameters inactive
 * and invisible, attaches them to the event's metrics, encodes the wrapped metrics with the
 * registered encoders into a byte buffer and uploads the result at very low priority.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class LogEventEncoder implements EventSender {

    /**
     * Sampling rules given at construction; send only checks that they are not null.
     */
    public final ReaderKey config;

    /**
     * Supplies the upload transport that send fetches on each call.
     */
    public final LazyProvider encoder;

    public LogEventEncoder(Context applicationContext, ReaderKey logSamplingRules) {

        config = logSamplingRules;

        TransportDestination jsonEventTransformer = TransportDestination.INSTANCE;
        EventRouter.initialize(applicationContext);
        MetricsBuilder metricsBuilder = EventRouter.getInstance().buildContext(jsonEventTransformer);
        Encoding jsonEncoding = new Encoding("json");
        if (TransportDestination.SUPPORTED_ENCODINGS.contains(jsonEncoding)) {
            new LazyProvider(new ClientFactory(0, metricsBuilder));
        }

        this.encoder = new LazyProvider(new ClientFactory(1, metricsBuilder));
    }

    @Override
    public final void send(SessionHelper sessionEvent) {

        ReaderKey preprocessor = this.config;
        // Throws NullPointerException here if no rules were given.
        preprocessor.getClass();

        ModelUploader transport = (ModelUploader) this.encoder.get();

        ConverterRegistry encoding = ConverterRegistry.TYPE_TWO;

        MetricsBuilder originalMetrics = (MetricsBuilder) sessionEvent.primary;

        ProviderInfoBuilder mParams = (ProviderInfoBuilder) sessionEvent.secondary;
        final ProviderInfoBuilder firstParams = mParams;
        // Both reads of secondary return the same field, so visible and active are set on that
        // builder before ProviderInfo is built from it.
        firstParams.visible = false;
        ProviderInfoBuilder mParams2 = (ProviderInfoBuilder) sessionEvent.secondary;
        mParams2.active = Boolean.FALSE;
        final ProviderInfoBuilder secondParams = mParams2;
        final ProviderInfo providerInfo = new ProviderInfo(secondParams);
        // The encoded message carries this provider info through the metrics object.
        originalMetrics.info = providerInfo;

        try {

            EncodingCheck.verify();

            UploadRequest uploadResult;
            {

                LogRequestWrapper messageWrapper;

                HashMap objectEncodingCache;

                HashMap valueEncoderCache;

                ByteArrayOutputStream outputBuffer;
                ProtoDataWriter dataEncoder;
                {
                    messageWrapper = new LogRequestWrapper(originalMetrics);

                    // Registers the adapters of the second converter type, then copies the object
                    // and value encoder maps for a writer used by this call only.
                    EncoderConfig configuration = new EncoderConfig(1);
                    encoding.registerAdapters(configuration);

					objectEncodingCache = new HashMap(configuration.objectEncoders);
					valueEncoderCache = new HashMap(configuration.valueEncoders);

                    {
                        outputBuffer = new ByteArrayOutputStream();
                        ObjectWriter objectEncoder = null;

                        try {
                            dataEncoder = new ProtoDataWriter(outputBuffer, objectEncodingCache, valueEncoderCache);
                            // Encoding needs an encoder registered for LogRequestWrapper; without
                            // one, EncodingException is thrown.
                            objectEncoder = (ErrorHandler) objectEncodingCache.get(LogRequestWrapper.class);
                            if (objectEncoder == null) {
                                throw new EncodingException("No encoder for " + String.valueOf(LogRequestWrapper.class));
                            }
                            objectEncoder.encode(messageWrapper, dataEncoder);
                        } catch (IOException ignored) {
                            // Serialization errors are ignored; whatever was written is still sent.
                        }
                    }
                }

                // Whatever bytes the writer produced become the request body.
                uploadResult = new UploadRequest(outputBuffer.toByteArray(), JobPriority.VERY_LOW);
            }

            transport.upload(uploadResult);
        } catch (UnsupportedEncodingException e) {
            // Rethrows the checked encoding error as an unchecked one, so send keeps the interface
            // signature.
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }
}

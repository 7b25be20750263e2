/*
 * Uploads a diagnostic report to a remote log service using a per-upload hardware-attested signing
 * key. upload first posts to /challenge and requires schema revision 10 or higher and a 32-byte
 * challenge. It then creates an EC P-256 key in AndroidKeyStore bound to that challenge and signs
 * the challenge together with the report. Next it posts the certificate chain, the signature and
 * the report (gzipped if the server asks) to /upload, and deletes the key afterwards. post
 * performs both requests: it caps the response at 8 KiB and turns server error codes into
 * user-facing messages carried by LogServiceException.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DiagnosticUploader {
    /**
     * A fixed alias, so any key left under it is deleted before generation, and the new key is
     * deleted again in the finally block.
     */
    static final String SESSION_ALIAS = "labubu-diagnostic-upload-v1";
    public static final AtomicBoolean uploading = new AtomicBoolean();
    /**
     * A single-thread executor, so the tasks it runs execute one at a time in submission order.
     */
    public static final ExecutorService executor =
        Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
    /**
     * Bound to the main looper, so posted runnables run on the main thread while the upload
     * continues on the caller's thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile int failureCount;
    public static volatile int retryCount;
    public static TimedToggle toggle;
    public static WeakReference activityRef = new WeakReference(null);
    /** The last upload event, kept until a watcher attaches. */
    public static TimedToggle uploadTask;
    public static long lastUploadTime;
    public static long lastSyncTime;
    public static int logLevel = 1;

    /**
     * Returns the parsed /upload response. Every failure propagates as an exception after the key
     * cleanup in finally has run.
     */
    public static JSONObject upload(
            ClientWrapper client,
            String reportJson
    ) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            SignatureException, UnrecoverableKeyException, CertificateException,
            JSONException, LogServiceException {
        // Stays null until getInstance succeeds, so finally only attempts deletion once a key
        // store object exists.
        KeyStore keyStore = null;
        try {
            JSONObject challengeRes = post(client, "/challenge", new JSONObject().put("schema", 1));
            // A missing revision counts as 0, so older or unknown servers stop the upload before
            // any key is generated.
            if (challengeRes.optInt("logSchemaRevision", 0) < 10) {
                throw new LogServiceException("日志服务正在升级，请稍后重试；本机日志仍保留，可保存完整脱敏日志");
            }
            String challenge = challengeRes.getString("challenge");

            byte[] challengeBytes = Base64.getDecoder().decode(challenge);
            // The decoded challenge must be exactly 32 bytes; any other length fails with a bare
            // IOException.
            if (challengeBytes.length != 32) throw new IOException();

            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The key store must be loaded before it can be queried or modified.
            keyStore.load(null);
            if (keyStore.containsAlias(SESSION_ALIAS)) {
                keyStore.deleteEntry(SESSION_ALIAS);
            }

            // A fresh attested key per upload; the server checks the attestation chain against its challenge.
            KeyPairGenerator generator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            // Setting the attestation challenge embeds these bytes in the generated certificate
            // chain, which the server can match against the challenge it issued.
            generator.initialize(
                new KeyGenParameterSpec.Builder(SESSION_ALIAS, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(challengeBytes)
                    .build()
            );
            generator.generateKeyPair();

            JSONArray certificates = new JSONArray();
            // The chain starts with the certificate of the new key; each certificate is sent as
            // DER bytes encoded in Base64.
            for (Certificate certificate : keyStore.getCertificateChain(SESSION_ALIAS)) {
                certificates.put(Base64.getEncoder().encodeToString(certificate.getEncoded()));
            }

            Signature signature = Signature.getInstance("SHA256withECDSA");
            // AndroidKeyStore keys have no password, hence null.
            signature.initSign((PrivateKey) keyStore.getKey(SESSION_ALIAS, null));
            // The signature covers the challenge string and the uncompressed report JSON, so
            // compressing the report below does not change what is signed.
            signature.update(SigningPayloads.build(challenge, reportJson));
            // Queued for the main thread after signing is set up but before the request body is
            // built.
            mainHandler.post(new IndexNotifier(3));

            JSONObject body = new JSONObject()
                .put("schema", 1)
                .put("challenge", challenge)
                .put("certificates", certificates)
                .put("signature", Base64.getEncoder().encodeToString(signature.sign()))
                .put("report", reportJson);
            // Only when the challenge response asks for gzip-base64 is the plain report replaced
            // by Base64 of its gzipped UTF-8 bytes, with reportEncoding added so the server knows
            // how to decode it.
            if ("gzip-base64".equals(challengeRes.optString("reportCompression"))) {
                body.put("reportEncoding", "gzip-base64")
                    .put(
                        "report",
                        Base64.getEncoder().encodeToString(
                            LogFileStore.gzip(reportJson.getBytes(StandardCharsets.UTF_8))
                        )
                    );
            }
            return post(client, "/upload", body);
        } finally {
            // Runs on success and failure alike, and deletion errors are swallowed so they cannot
            // mask the original exception.
            if (keyStore != null) {
                try {
                    keyStore.deleteEntry(SESSION_ALIAS);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Sends body as UTF-8 JSON and returns the parsed reply only for a successful status;
     * otherwise it throws LogServiceException with a message chosen from the reply's error code.
     */
    public static JSONObject post(
            ClientWrapper client,
            String path,
            JSONObject body
    ) throws IOException, JSONException, LogServiceException {
        RequestBody requestBody =
            RequestBody.create(body.toString(), MediaTypeParser.parseMediaType("application/json; charset=utf-8"));
        // Only /upload bodies are wrapped in UploadBody; /challenge is sent as created.
        if (path.equals("/upload")) requestBody = new UploadBody(requestBody);
        FontRequest builder = new FontRequest();
        // The base URL comes from the diagnostics.url system property when it is set, otherwise
        // from a built-in default, and path is appended directly.
        builder.url(System.getProperty("diagnostics.url", "https://diagnostics.example/interpreter/diagnostics-api").concat(path));
        builder.method("POST", requestBody);
        HttpRequest request = builder.build();
        // try-with-resources closes the response on every exit, including the LogServiceException
        // thrown below.
        try (HttpResponse response = new HttpCall(client, request, false).execute()) {
            ResponseBody responseBody = response.body;
            // A declared length over 8192 bytes fails before anything is read.
            if (responseBody == null || responseBody.contentLength() > 8 * 1024) throw new IOException();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream input = responseBody.getSource().inputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                // The same 8192-byte cap is enforced on the bytes actually read. For example, a
                // body without a declared length fails on the read that takes the total past 8192,
                // such as 9 full 1024-byte chunks.
                if (output.size() > 8 * 1024) throw new IOException();
            }
            // The body is parsed before the status is checked so an error reply's "error" field
            // can pick the message; a non-JSON body throws JSONException either way.
            JSONObject json = new JSONObject(new String(output.toByteArray(), StandardCharsets.UTF_8));
            if (!response.isSuccessful()) {
                String message;
                // Each known code maps to its own Chinese message, several of which note that
                // local logs are kept. A missing or unknown code falls to a generic retry-later
                // message.
                switch (json.optString("error")) {
                    case "busy":
                        message = "日志服务正忙，本机日志仍保留，请稍后继续上传";
                        break;
                    case "rate_limited":
                        message = "上传过于频繁，请稍后重试";
                        break;
                    case "app_verification_failed":
                        message = "应用身份验证未通过，请使用正式签名版本并检查设备安全状态";
                        break;
                    case "verification_unavailable":
                        message = "日志服务暂不可用，请稍后重试";
                        break;
                    case "invalid_log":
                        message = "日志格式暂不兼容，请联系维护者；本机日志仍保留，可保存完整脱敏日志";
                        break;
                    case "storage_full":
                        message = "日志服务器存储空间不足，本机日志仍保留，请联系维护者";
                        break;
                    default:
                        message = "上传未成功，请稍后重试";
                }
                throw new LogServiceException(message);
            }
            return json;
        }
    }
}

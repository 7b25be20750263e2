/*
 * Serves two roles through the same four fields. As a connection spec builder, the setters fill
 * cipherSuites and tlsVersions with copied String arrays, and build() wraps them in a CipherSpec.
 * As an error result, fromThrowable and fromHttpError store a display title in cipherSuites, a
 * hint in tlsVersions, a retryable flag in cleartextAllowed and a permanent flag in tlsFallback,
 * and describe() joins title and hint. The constructor that made an instance decides which methods
 * fit it.
 */
package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 连接规范构建器，配置连接使用的密码套件和 TLS 版本；
 * 同时用作云请求失败时的标题与提示信息。
 */
public final class CipherSpecBuilder {
    /**
     * In error instances, true means retrying may succeed; it is set for network failures,
     * timeouts and HTTP 500, 502, 503 and 504.
     */
    public boolean cleartextAllowed;
    /**
     * In error instances, true marks a key or account problem: key type or 401, billing, region,
     * or 403/access_denied.
     */
    public boolean tlsFallback;

    /**
     * Holds either a String[] of names set by the setters or, in error instances, the title
     * String, as tlsVersions holds either names or the hint.
     */
    public Object cipherSuites;

    public Serializable tlsVersions;

    public CipherSpecBuilder(String title, String message, boolean isRetryable, boolean isPermanent) {
        cipherSuites = title;
        tlsVersions = message;
        cleartextAllowed = isRetryable;
        tlsFallback = isPermanent;
    }

    /**
     * Walks the cause chain for at most 8 links and returns the entry for the first throwable of a
     * known type. NamedError links are skipped so that their cause is examined next. A chain where
     * nothing matches within 8 links gets the generic translation-failure entry.
     */
    public static CipherSpecBuilder fromThrowable(Throwable t) {
        Throwable current = t;
        for (int depth = 0; current != null && depth < 8; depth++, current = current.getCause()) {
            if (current instanceof NamedError) {
                continue;
            }
            if (current instanceof ErrorCodeException) {
                ErrorCodeException be = (ErrorCodeException) current;
                return new CipherSpecBuilder(StatusUtils.budgetReasonMessage(be.code), "已有内容保留，请稍后重拍", false, false);
            }
            if (current instanceof RetryAfterException) {
                return fromHttpError(429, "http");
            }
            if (current instanceof ApiErrorException) {
                ApiErrorException ae = (ApiErrorException) current;
                return fromHttpError(ae.code, ae.errorType);
            }
            if (current instanceof FontLoadException) {
                return fromHttpError(429, "http");
            }
            if (current instanceof OperationCancelledException || current instanceof BaseError || current instanceof QualityException) {
                return new CipherSpecBuilder("请求已结束", "请重拍后重试", false, false);
            }
            if (current instanceof WrappedIOException) {
                return new CipherSpecBuilder("网络连接失败", "检查网络后重拍", true, false);
            }
            // This also covers SocketTimeoutException, which extends InterruptedIOException, so
            // socket timeouts get the timeout title rather than the generic network title.
            if (current instanceof java.io.InterruptedIOException) {
                return new CipherSpecBuilder("云请求超时", "检查网络后重拍", true, false);
            }
            if (current instanceof UnknownHostException
                    || current instanceof ConnectException
                    || current instanceof SocketException
                    || current instanceof SSLException
                    || current instanceof EOFException) {
                return new CipherSpecBuilder("网络连接失败", "检查网络后重拍", true, false);
            }
            if (current instanceof SchemaException) {
                return new CipherSpecBuilder("云返回内容不完整", "请重拍", false, false);
            }
        }
        return new CipherSpecBuilder("翻译失败", "请重拍后重试", false, false);
    }

    /**
     * Checks run in a fixed order and the first match wins: key type or 401, billing, region, 403
     * or access_denied, 400, 404, 429, then any other code. For example, 403 with type "billing"
     * gives the billing entry.
     */
    public static CipherSpecBuilder fromHttpError(int code, String type) {
        if ("key".equals(type) || code == 401) {
            return new CipherSpecBuilder(code + " KEY无效", "设置更换KEY后重拍", false, true);
        }
        if ("billing".equals(type)) {
            return new CipherSpecBuilder(code + " 计费未开通", "开通项目计费后重拍", false, true);
        }
        if ("region".equals(type)) {
            return new CipherSpecBuilder(code + " 地区受限", "检查服务地区后重拍", false, true);
        }
        if (code == 403 || "access_denied".equals(type)) {
            return new CipherSpecBuilder(code + " 访问受限", "检查KEY权限/地区后重拍", false, true);
        }
        if (code == 400) {
            // For a 400, a null type counts as empty and falls into the default branches, so code
            // 400 with type null gives "400 请求被拒绝" and "请检查设置后重拍".
            String title = "400 " + switch (type != null ? type : "") {
                case "generic_argument", "schema", "thinking" -> "请求参数不兼容";
                default -> "请求被拒绝";
            };
            String message = switch (type != null ? type : "") {
                case "generic_argument",
                     "schema",
                     "thinking" -> "请更新App后重拍";
                default -> "请检查设置后重拍";
            };
            return new CipherSpecBuilder(title, message, false, false);
        }
        if (code == 404) {
            return new CipherSpecBuilder("404 模型不可用", "请更新App后重拍", false, false);
        }
        if (code == 429) {
            return new CipherSpecBuilder("429 云额度不足", "请稍后重拍", false, false);
        }
        // Only the four gateway/server codes are retryable; for example, 501 gives "501 云服务暂不可用"
        // with retryable false.
        boolean retryable = code == 500 || code == 502 || code == 503 || code == 504;
        return new CipherSpecBuilder(code + " 云服务暂不可用", "请稍后重拍", retryable, false);
    }

    /**
     * Precondition: both Object fields hold String[] (or null), as stored by setCipherSuites and
     * setTlsVersions, not the Strings of an error instance.
     */
    public CipherSpec build() {
        return new CipherSpec(cleartextAllowed, tlsFallback, (String[]) cipherSuites, (String[]) tlsVersions);
    }

    public void setCipherSuiteObjects(CipherSuite... cipherSuites) {
        if (!this.cleartextAllowed) {
            AppLog.fail("no cipher suites for cleartext connections");
        } else {
            String[] strings = new String[cipherSuites.length];

            for (int i = 0; i < cipherSuites.length; ++i) {
                CipherSuite cipherSuite = cipherSuites[i];
                strings[i] = cipherSuite.javaName;
            }

            this.setCipherSuites(strings);
        }
    }

    public void setCipherSuites(String... cipherSuites) {
        if (!this.cleartextAllowed) {
            AppLog.fail("no cipher suites for cleartext connections");
        } else if (cipherSuites.length == 0) {
            AppLog.fail("At least one cipher suite is required");
        } else {
            // Cloning keeps later writes to the caller's array out of the builder.
            this.cipherSuites = cipherSuites.clone();
        }
    }

    /**
     * Expects an error instance's String title and hint; with compatibleFallbackEnabled, fixed
     * retry text replaces the hint line.
     */
    public String describe(boolean compatibleFallbackEnabled) {
        String suitesPart = (String) cipherSuites;
        String tail = compatibleFallbackEnabled ? "自动重试（最多2次）" : (String) tlsVersions;
        return new StringBuilder(suitesPart)
                .append("\n").append(tail)
                .toString();
    }

    public void setTlsVersionObjects(TlsVersion... tlsVersions) {
        if (!this.cleartextAllowed) {
            AppLog.fail("no TLS versions for cleartext connections");
        } else {
            String[] strings = new String[tlsVersions.length];

            for (int i = 0; i < tlsVersions.length; ++i) {
                TlsVersion tlsVersion = tlsVersions[i];
                strings[i] = tlsVersion.javaName;
            }

            this.setTlsVersions(strings);
        }
    }

    public void setTlsVersions(String... tlsVersions) {
        if (!this.cleartextAllowed) {
            AppLog.fail("no TLS versions for cleartext connections");
        } else if (tlsVersions.length == 0) {
            AppLog.fail("At least one TLS version is required");
        } else {
            this.tlsVersions = tlsVersions.clone();
        }
    }

    /**
     * Starts with cleartextAllowed true so that the cipher suite and TLS setters accept values.
     */
    public CipherSpecBuilder() {
        cleartextAllowed = true;
    }

    /**
     * Leaves cleartextAllowed false and both lists null, so each setter reports through
     * AppLog.fail instead of storing.
     */
    public CipherSpecBuilder(int unused) {
    }
}

/*
 * IOException for a failed HTTP call with a user-facing message: 401 and 403 give the key-unusable
 * text, every other status the service-unavailable text. Only status 429 also builds a
 * FontLoadException from ModelNames.fromError; otherwise errorInfo is null.
 */
package unnamed;

import java.io.IOException;

/** HTTP 错误异常 */
public final class HttpErrorException extends IOException {
    public final int statusCode;
    public final FontLoadException errorInfo;

    public HttpErrorException(int status, String errorCode, String message) {
        super(status == 401 || status == 403
                ? "\u5f53\u524d Gemini Key \u65e0\u6cd5\u4f7f\u7528\u6717\u8bfb\u670d\u52a1" // "当前 Gemini Key 无法使用朗读服务"
                : "\u6717\u8bfb\u670d\u52a1\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"); // "朗读服务暂不可用，请稍后再试"
        statusCode = status;
        errorInfo = status == 429
                ? new FontLoadException(ModelNames.fromError(429, errorCode, message, ""))
                : null;
    }
}

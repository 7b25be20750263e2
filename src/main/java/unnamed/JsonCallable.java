package unnamed;

import java.io.IOException;

import org.json.JSONException;

/** 可抛出 IO 或 JSON 异常的任务。 */
public interface JsonCallable {
    /**
     * Callers must handle both exception types.
     */
    Object run() throws IOException, JSONException;
}

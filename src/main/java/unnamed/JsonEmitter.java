/*
 * Returning the emitter lets calls chain; each may throw IOException.
 */
package unnamed;

import java.io.IOException;

/** 链式写出 JSON 名称与布尔值的接口。 */
public interface JsonEmitter {
    JsonEmitter writeName(String name) throws IOException;
    JsonEmitter writeBoolean(boolean value) throws IOException;
}

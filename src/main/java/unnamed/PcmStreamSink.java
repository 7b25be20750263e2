/*
 * Write and lifecycle methods for a PCM sink; canAcceptInput returns true unless an implementation
 * overrides it.
 */
package unnamed;

/**
 * PCM流输出接口
 */
public interface PcmStreamSink {

    default boolean canAcceptInput(){
        return true;
    }

    boolean writeBytes(byte[] pcm);

    void start();

    void pause();

    void close();

    void stop();

    boolean isActive();

    void flush();
}

/*
 * IOException for a CodedOutputStream that ran out of room in a flat byte array; it keeps the
 * IndexOutOfBoundsException as its cause and can append a detail message. The no-argument form
 * carries its own fixed message instead.
 */
package unnamed;

import java.io.IOException;

public final class OutputBufferOverflowException extends IOException {
    public OutputBufferOverflowException(String message, IndexOutOfBoundsException cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.: ".concat(message), cause);
    }

    public OutputBufferOverflowException(IndexOutOfBoundsException cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
    }

    public OutputBufferOverflowException() {
        super("云端朗读等待超出准备预算，正在尝试离线朗读");
    }
}

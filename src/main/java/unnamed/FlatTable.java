/*
 * Base for tables read from a ByteBuffer window that starts at offset and is length bytes long.
 * Constructing any subclass first makes sure a shared ConverterRegistry exists.
 */
package unnamed;

import java.nio.ByteBuffer;

/* 从 ByteBuffer 中读取表数据的基类 */
public abstract class FlatTable {

    public int index;
    /* 原始数据 */
    public ByteBuffer buffer;
    /* 数据长度 */
    public int length;
    /* 数据起始 position */
    public int offset;

    public FlatTable() {
        if (ConverterRegistry.cachedInstance == null) {
            ConverterRegistry.cachedInstance = new ConverterRegistry(7);
        }
    }

    public final int readShort(int position) {
        // A position at or past length reads as 0, so with length 4, position 4 returns 0.
        return (position < length) ? buffer.getShort(offset + position) : 0;
    }
}

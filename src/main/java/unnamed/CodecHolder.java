/*
 * Builds one ApiClient2 from two type/value pairs at construction and exposes it as codec.
 */
package unnamed;

/**
 * 持有由两组类型与值构造的 ApiClient2。
 */
public final class CodecHolder {
    public final ApiClient2 codec;

    public CodecHolder(ValueType firstType, Object first, ValueType secondType, Object second) {
        codec = new ApiClient2(firstType, first, secondType, second);
    }
}

/*
 * Serializes objects to protobuf wire format on output, choosing an encoding from the value's
 * runtime type. Strings, byte arrays and nested objects are length-delimited, doubles and floats
 * are fixed little-endian, and integers and booleans follow the field's FieldMeta policy.
 * Collections repeat the same field, and map entries go through DEFAULT_ORDER. Other classes are
 * tried in objectEncoders, then valueEncoders, then as numbered or plain enums, then
 * DefaultEncoders.FALLBACK. A nested value is encoded twice, once into a byte counter to learn its
 * length prefix and once into the real stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ProtoDataWriter implements ValueWriter {
    public static final Charset UTF8;
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final DefaultEncoders DEFAULT_ORDER;

    /**
     * One context is reused by every valueEncoders call; its encoded, field and inline values are
     * overwritten before each use.
     */
    public final ValueEncoderContext fieldEncoder = new ValueEncoderContext(this, 0);
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    /**
     * Not final because encodeNested swaps in a byte counter and restores the previous stream
     * afterwards.
     */
    public OutputStream output;

    public ProtoDataWriter(ByteArrayOutputStream out, HashMap objE, HashMap valE) {
        output = out;
        objectEncoders = objE;
        valueEncoders = valE;
    }

    // ── 字段编号查找 ──

    public static int fieldNumberOf(FieldDescriptor fd) {
        FieldMeta p = (FieldMeta) fd.properties.get(FieldMeta.class);
        if (p == null) throw new EncodingException("Field has no @Protobuf config");
        return p.value();
    }

    // ── ValueWriter 实现 ──

    @Override
    public final ValueWriter writeValue(FieldDescriptor fd, Object val) throws IOException {
        encodeObject(fd, val, true);
        return this;
    }

    @Override
    public final ValueWriter writeLong(FieldDescriptor fd, long val) throws IOException {
        encodeInt64(fd, val, true);
        return this;
    }

    // ── 核心编码 ──

    public final void encodeObject(FieldDescriptor fd, Object val, boolean inline) throws IOException {
        if (val == null) return;

        if (val instanceof CharSequence) {
            CharSequence cs = (CharSequence) val;
            if (!inline || cs.length() != 0) {
                // Tag is the field number shifted left 3 with wire type 2: field 3 holding "hi"
                // writes 0x1A, 0x02 and then the two UTF-8 bytes.
                writeVarint32(fieldNumberOf(fd) << 3 | 2);
                byte[] bytes = cs.toString().getBytes(UTF8);
                writeVarint32(bytes.length);
                output.write(bytes);
            }
        } else if (val instanceof Collection) {
            for (Object item : (Collection) val) {
                encodeObject(fd, item, false);
            }
        } else if (val instanceof Map) {
            for (Map.Entry e : ((Map<?, ?>) val).entrySet()) {
                encodeNested(DEFAULT_ORDER, fd, e, false);
            }
        } else if (val instanceof Double) {
            double d = (Double) val;
            if (!inline || d != 0.0) {
                // Wire type 1 is fixed 64-bit, matching the 8 little-endian bytes; floats below
                // use wire type 5 with 4 bytes.
                writeVarint32(fieldNumberOf(fd) << 3 | 1);
                output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(d).array());
            }
        } else if (val instanceof Float) {
            float f = (Float) val;
            if (!inline || f != 0.0f) {
                writeVarint32(fieldNumberOf(fd) << 3 | 5);
                output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array());
            }
        } else if (val instanceof Number) {
            // Every remaining Number, such as Integer or Long, takes the 64-bit path, since Double
            // and Float were caught above.
            encodeInt64(fd, ((Number) val).longValue(), inline);
        } else if (val instanceof Boolean) {
            // Booleans become 1 or 0 under the 32-bit policy, so false with inline true writes
            // nothing.
            encodeInt32(fd, ((Boolean) val) ? 1 : 0, inline);
        } else if (val instanceof byte[]) {
            byte[] bytes = (byte[]) val;
            if (!inline || bytes.length != 0) {
                writeVarint32(fieldNumberOf(fd) << 3 | 2);
                writeVarint32(bytes.length);
                output.write(bytes);
            }
        } else {
            // Both maps are looked up by exact runtime class, so a subclass of a registered class
            // does not match.
            ErrorHandler obj = (ErrorHandler) objectEncoders.get(val.getClass());
            if (obj != null) {
                encodeNested(obj, fd, val, inline);
            } else {
                TypeEncoder valFn = (TypeEncoder) valueEncoders.get(val.getClass());
                if (valFn != null) {
                    ValueEncoderContext ctx = fieldEncoder;
                    ctx.encoded = false;
                    ctx.field = fd;
                    ctx.inline = inline;
                    valFn.encode(val, ctx);
                } else if (val instanceof NumberedEnum) {
                    // Enums always pass inline true, so number or ordinal 0 is omitted even inside
                    // a collection.
                    encodeInt32(fd, ((NumberedEnum) val).getNumber(), true);
                } else if (val instanceof Enum) {
                    encodeInt32(fd, ((Enum) val).ordinal(), true);
                } else {
                    encodeNested(DefaultEncoders.FALLBACK, fd, val, inline);
                }
            }
        }
    }

    // ── 整数编码 (按策略) ──

    public final void encodeInt32(FieldDescriptor fd, int val, boolean inline) throws IOException {
        // Policy ordinal 0 writes a plain varint, 1 a zigzag varint, and 2 a fixed 4-byte
        // little-endian value under wire type 5.
        if (inline && val == 0) return;
        FieldMeta p = (FieldMeta) fd.properties.get(FieldMeta.class);
        if (p == null) throw new EncodingException("Field has no @Protobuf config");

        switch (p.policy().ordinal()) {
            case 0:
                writeVarint32(p.value() << 3);
                // A negative val makes writeVarint32 emit five bytes, because it shifts without
                // sign.
                writeVarint32(val);
                break;
            case 1:
                writeVarint32(p.value() << 3);
                // + binds before ^, so this is (val<<1) ^ (val>>31): -1 gives 1, 1 gives 2, -2
                // gives 3.
                int zigzag = val + val ^ val >> 31;
                writeVarint32(zigzag);
                break;
            case 2:
                writeVarint32(p.value() << 3 | 5);
                output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(val).array());
                break;
        }
    }

    public final void encodeInt64(FieldDescriptor fd, long val, boolean inline) throws IOException {
        if (inline && val == 0L) return;
        FieldMeta p = (FieldMeta) fd.properties.get(FieldMeta.class);
        if (p == null) throw new EncodingException("Field has no @Protobuf config");

        switch (p.policy().ordinal()) {
            case 0:
                writeVarint32(p.value() << 3);
                writeVarint64(val);
                break;
            case 1:
                writeVarint32(p.value() << 3);
                // Same zigzag on 64 bits: -3 gives (-6) ^ (-1) = 5.
                long zigzag = val + val ^ val >> 63;
                writeVarint64(zigzag);
                break;
            case 2:
                writeVarint32(p.value() << 3 | 1);
                output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(val).array());
                break;
        }
    }

    // ── 嵌套编码 (长度前缀) ──

    public final void encodeNested(ErrorHandler handler, FieldDescriptor fd, Object val, boolean inline) throws IOException {
        // The first pass writes into a ByteCountingStream only to count bytes; the handler must
        // emit identical bytes on both passes, because the second pass writes them for real after
        // the prefix.
        ByteCountingStream counter = new ByteCountingStream(0);
        counter.byteCount = 0L;
        long len;
        try {
            OutputStream old = output;
            output = counter;
            try {
                handler.encode(val, this);
            } finally {
                // output is restored even when the handler throws, so later writes go to the real
                // stream.
                output = old;
            }
            len = counter.byteCount;
        } catch (Throwable t) {
            try {
                counter.close();
            } catch (Throwable t2) {
                try {
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class)
                            .invoke(t, t2);
                } catch (Exception e) {
                }
            }
            throw t;
        }
        counter.close();
        // An inline nested value that encodes to zero bytes is skipped with no tag; otherwise tag
        // with wire type 2 and the varint length precede the second encoding.
        if (inline && len == 0L) return;
        writeVarint32(fieldNumberOf(fd) << 3 | 2);
        writeVarint64(len);
        handler.encode(val, this);
    }

    // ── Varint 编码 ──

    public final void writeVarint32(int val) throws IOException {
        // Emits 7 bits per byte, lowest group first, with 0x80 on every byte but the last: 300
        // becomes 0xAC 0x02. The unsigned shift makes a negative value end after five bytes.
        while (true) {
            if ((val & ~0x7F) == 0) {
                output.write(val & 0x7F);
                return;
            }
            output.write((val & 0x7F) | 0x80);
            val >>>= 7;
        }
    }

    public final void writeVarint64(long val) throws IOException {
        while (true) {
            if ((val & ~0x7FL) == 0L) {
                // The 64-bit form works the same way, and a negative long takes ten bytes.
                output.write((int) val & 0x7F);
                return;
            }
            output.write(((int) val & 0x7F) | 0x80);
            val >>>= 7;
        }
    }

    // ── 静态初始化 ──

    static {
        UTF8 = Charset.forName("UTF-8");

        // Field numbers 1 and 2 for the key and value descriptors are stored under the FieldMeta
        // key that fieldNumberOf and the integer encoders read.
        BinaryAnnotation keyTag = new BinaryAnnotation(1);
        KEY_DESCRIPTOR = new FieldDescriptor("key",
                StatusUtils.copyUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, keyTag)));

        BinaryAnnotation valueTag = new BinaryAnnotation(2);
        VALUE_DESCRIPTOR = new FieldDescriptor("value",
                StatusUtils.copyUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, valueTag)));

        DEFAULT_ORDER = DefaultEncoders.MAP_ENTRY;
    }
}

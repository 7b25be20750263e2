/*
 * Streams Java values as JSON through Android's JsonWriter. Field writes from writeValue and
 * writeLong, and every map entry, go through encodeNamedValue, which applies the null-skipping
 * rule before calling encodeValue. encodeValue picks a JSON form by runtime type and recurses into
 * arrays, collections and maps. Other objects go to an encoder registered for their exact class,
 * which receives this writer and writes through it, or else to the fallback encoder.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter implements ValueWriter, JsonEmitter {
    public final JsonWriter writer;
    /**
     * Keyed by exact runtime class; each ErrorHandler writes an object's members between the
     * braces encodeValue opens and closes around it.
     */
    public final Map objectEncoders;
    /**
     * Keyed by exact runtime class; each TypeEncoder writes a bare value, and no braces are added
     * around it.
     */
    public final Map valueEncoders;
    public final ErrorHandler fallbackEncoder;
    /**
     * When true, a null named value is dropped entirely, its name included.
     */
    public final boolean ignoreNullValues;
    public final boolean active;

    public JsonValueWriter(Writer out, Map objectEncoders, Map valueEncoders, ErrorHandler fallbackEncoder, boolean ignoreNullValues) {
        this.active = true;
        this.writer = new JsonWriter(out);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final JsonEmitter writeName(String str) throws IOException {
        ensureActive();
        this.writer.value(str);
        return this;
    }

    @Override
    public final JsonEmitter writeBoolean(boolean value) throws IOException {
        ensureActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueWriter writeValue(FieldDescriptor encoderField, Object obj) throws IOException {
        String str = encoderField.name;
        // Field writes reuse the map-entry path, so ignoreNullValues applies to them as well.
        return encodeNamedValue(obj, str);
    }

    @Override
    public final ValueWriter writeLong(FieldDescriptor encoderField, long j) throws IOException {
        String str = encoderField.name;
        ensureActive();
        this.writer.name(str);
        ensureActive();
        this.writer.value(j);
        return this;
    }

    public final JsonValueWriter encodeValue(Object obj) throws IOException {
        // A null array or collection element becomes JSON null whatever ignoreNullValues says,
        // because elements are not named values.
        if (obj == null) {
            this.writer.nullValue();
            return this;
        } else if (obj instanceof Number) {
            // Numbers are checked before the encoder maps, so a boxed number never reaches a
            // registered encoder.
            this.writer.value((Number) obj);
            return this;
        } else {
            if (obj.getClass().isArray()) {
                if (obj instanceof byte[]) {
                    byte[] bytes = (byte[]) obj;
                    ensureActive();
                    // Flag 2 is Base64.NO_WRAP, so the bytes become one string with no line breaks
                    // instead of an array; for example {1, 2, 3} is written as "AQID".
                    this.writer.value(Base64.encodeToString(bytes, 2));
                    return this;
                }
                this.writer.beginArray();
                // Primitive arrays are written element by element; Number[] and other object
                // arrays recurse, so nested containers and custom types inside them get their own
                // handling.
                if (obj instanceof int[]) {
                    for (int value : (int[]) obj) {
                        this.writer.value(value);
                    }
                } else if (obj instanceof long[]) {
                    for (long value2 : (long[]) obj) {
                        ensureActive();
                        this.writer.value(value2);
                    }
                } else if (obj instanceof double[]) {
                    for (double value3 : (double[]) obj) {
                        this.writer.value(value3);
                    }
                } else if (obj instanceof boolean[]) {
                    for (boolean value4 : (boolean[]) obj) {
                        this.writer.value(value4);
                    }
                } else if (obj instanceof Number[]) {
                    for (Number number : (Number[]) obj) {
                        encodeValue(number);
                    }
                } else {
                    for (Object element : (Object[]) obj) {
                        encodeValue(element);
                    }
                }
                this.writer.endArray();
                return this;
            } else if (obj instanceof Collection) {
                this.writer.beginArray();
                for (Object element : (Collection) obj) {
                    encodeValue(element);
                }
                this.writer.endArray();
                return this;
            } else if (obj instanceof Map) {
                this.writer.beginObject();
                // Entries are written in the map's own iteration order.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    Object key = entry.getKey();
                    try {
                        // The String cast enforces the key rule: a non-String key fails the cast
                        // and is rethrown as an EncodingException naming the key and its class.
                        encodeNamedValue(entry.getValue(), (String) key);
                    } catch (ClassCastException e) {
                        throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", new Object[]{key, key.getClass()}), e);
                    }
                }
                this.writer.endObject();
                return this;
            } else {
                // Object encoders are consulted before value encoders and before the enum check,
                // so a registered enum type is encoded by its handler rather than by name, and a
                // subclass matches only when registered itself.
                ErrorHandler errorHandler = (ErrorHandler) this.objectEncoders.get(obj.getClass());
                if (errorHandler != null) {
                    this.writer.beginObject();
                    // The handler fills the object opened just above by calling back into this
                    // writer.
                    errorHandler.encode(obj, this);
                    this.writer.endObject();
                    return this;
                }
                TypeEncoder scalarEncoder = (TypeEncoder) this.valueEncoders.get(obj.getClass());
                if (scalarEncoder != null) {
                    scalarEncoder.encode(obj, this);
                    return this;
                } else if (obj instanceof Enum) {
                    // An enum with no registered encoder is written as its constant's name string.
                    String name = ((Enum) obj).name();
                    ensureActive();
                    this.writer.value(name);
                    return this;
                } else {
                    this.writer.beginObject();
                    // Unregistered types get the same object wrapping as registered object
                    // encoders.
                    this.fallbackEncoder.encode(obj, this);
                    this.writer.endObject();
                    return this;
                }
            }
        }
    }

    public final JsonValueWriter encodeNamedValue(Object obj, String str) throws IOException {
        // Example: with ignoreNullValues true, ("a", null) writes nothing; with it false it writes
        // "a": null; ("a", 5) writes "a": 5 either way.
        if (this.ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            ensureActive();
            this.writer.name(str);
            encodeValue(obj);
            return this;
        }
        ensureActive();
        this.writer.name(str);
        if (obj == null) {
            this.writer.nullValue();
            return this;
        }
        encodeValue(obj);
        return this;
    }

    /**
     * Called before most writes; it takes action only when active is false, and then just logs
     * through AppLog.error.
     */
    public final void ensureActive() {
        if (this.active) {
            return;
        }
        AppLog.error("Parent context used since this context was created. Cannot use this context anymore.");
    }
}

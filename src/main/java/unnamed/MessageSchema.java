/*
 * Reflects over one class's own non-static fields so that messages of that class can be copied
 * field by field and frozen.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

// Works on a message class's own instance fields. Field numbers and wire types are in the
// message's schema string, which is not available, so sizing and writing fail.
public final class MessageSchema {
    private final Class<?> type;
    private final Field[] fields;

    public MessageSchema(Class<?> type) {
        this.type = type;
        ArrayList<Field> instanceFields = new ArrayList<>();
        // getDeclaredFields covers only this class, not its superclasses, and setAccessible lets
        // private fields be read and written.
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                instanceFields.add(field);
            }
        }
        this.fields = instanceFields.toArray(new Field[0]);
    }

    // Copies each field of other into message.
    public void mergeFrom(Object message, Object other) {
        try {
            for (Field field : fields) {
                // References are copied, not contents, so both messages afterward share the same
                // nested messages and lists; a null in other also overwrites the value in message.
                field.set(message, field.get(other));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // Makes the nested messages and lists that message holds immutable.
    public void makeImmutable(Object message) {
        try {
            for (Field field : fields) {
                Object value = field.get(message);
                // Freezing reaches one level only: each nested message or list is told to make
                // itself immutable, and other values are left alone.
                if (value instanceof GeneratedMessageBase) {
                    ((GeneratedMessageBase) value).makeImmutable();
                } else if (value instanceof MutableListBase) {
                    ((MutableListBase) value).makeImmutable();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void mergeFrom(Object message, byte[] bytes) {
        throw new IllegalStateException("No field layout for " + type.getName());
    }

    public int getSerializedSize(Object message) {
        throw new IllegalStateException("No field layout for " + type.getName());
    }

    public void writeTo(Object message, Object writer) {
        throw new IllegalStateException("No field layout for " + type.getName());
    }
}

/*
 * Singleton error handler whose fail method throws the exception built by
 * InterpreterHelpers.newClassCastException from the value; a static block builds a nested field
 * description when the class loads.
 */
package unnamed;

public final class TypeRegistry implements ErrorHandler {
    /**
     * Created before the static block runs, as static initializers run in textual order.
     */
    public static final TypeRegistry INSTANCE = new TypeRegistry();

    // Chains field numbers 1 to 11, each wrapped with ProtoField.class.
    static {
        // Built inside-out: NumberedField(1) is innermost, and each withFieldNumber call wraps the
        // prior result with the next number up to 11; the value returned by build is not stored.
        FieldInfo.build(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                FieldInfo.withFieldNumber(FieldInfo.withType(ProtoField.class,
                        new NumberedField(1)), 2)), 3)), 4)), 5)), 6)), 7)),
                8)), 9)), 10)), 11)));
    }

    @Override
    public void fail(Object javaValue, Object key) {
        // The key argument is ignored; only the value feeds the exception.
        throw InterpreterHelpers.newClassCastException(javaValue);
    }

}

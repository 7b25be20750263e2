/*
 * Error handler whose handle always throws InterpreterHelpers' ClassCastException for its first
 * argument. Its static block gives StatusUtils ProtoField entries nested three deep, numbered 1 to
 * 3 from inside out.
 */
package unnamed;

public final class ProtoFieldEnumValidator implements ErrorHandler {
    public static final ProtoFieldEnumValidator INSTANCE = new ProtoFieldEnumValidator();

    static {
        StatusUtils.build(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}

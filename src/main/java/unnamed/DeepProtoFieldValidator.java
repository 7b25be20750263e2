/*
 * Error handler whose handle always throws the ClassCastException that InterpreterHelpers builds
 * from its first argument and ignores the second. When the class loads, the static block passes
 * StatusUtils a chain of ProtoField entries nested four deep, numbered 1 to 4 from the innermost
 * out.
 */
package unnamed;

public final class DeepProtoFieldValidator implements ErrorHandler {
    public static final DeepProtoFieldValidator INSTANCE = new DeepProtoFieldValidator();

    static {
        StatusUtils.build(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}

/*
 * Provides one shared ErrorHandler whose reject never returns normally, and once at class load
 * runs a nested chain of StatusUtils calls whose result is not kept.
 */
package unnamed;

public final class ClassBinder implements ErrorHandler {
    /**
     * Shared instance; the class has no instance fields, so this one object can serve every
     * caller.
     */
    public static final ClassBinder INSTANCE = new ClassBinder();

    static {
        // Built from the inside out: FieldInfo(1) is wrapped seven times by singletonMapOfPf keyed
        // on ProtoField.class, with buildPfAndCopy applied between them using the numbers 2
        // through 7. The outermost result goes to copyAsUnmodifiable and is then dropped, so only
        // the calls' side effects, if any, matter here.
        StatusUtils.copyAsUnmodifiable(
                StatusUtils.singletonMapOfPf(
                        ProtoField.class,
                        StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(
                                ProtoField.class,
                                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(
                                        ProtoField.class,
                                        StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(
                                                ProtoField.class,
                                                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(
                                                        ProtoField.class,
                                                        StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(
                                                                ProtoField.class,
                                                                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(
                                                                        ProtoField.class,
                                                                        new FieldInfo(1)
                                                                ), 2)),
                                                                3)),
                                                                4)),
                                                                5)),
                                                                6)),
                                                                7)));
    }

    @Override
    public final void reject(Object instance, Object argument) {
        // The argument parameter is ignored; the exception is built from instance alone and
        // thrown, so the method never completes normally.
        throw InterpreterHelpers.newClassCastException(instance);
    }
}

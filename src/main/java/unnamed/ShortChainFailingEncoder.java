/*
 * Encoder whose encode throws the exception InterpreterHelpers.newClassCastException builds from
 * the value. Loading the class registers a three-level StatusUtils chain.
 */
package unnamed;

public final class ShortChainFailingEncoder implements ErrorHandler {
    public static final ShortChainFailingEncoder INSTANCE = new ShortChainFailingEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        Class<ProtoField> level1Type = ProtoField.class;
        Class<ProtoField> level2Type = ProtoField.class;
        // Inside out: TagInfo(1) in forType, then withTag 2 and 3, each result wrapped by the next
        // forType.
        StatusUtils.register(StatusUtils.forType(ProtoField.class, StatusUtils.withTag(StatusUtils.forType(level2Type, StatusUtils.withTag(StatusUtils.forType(level1Type, new TagInfo(1)), 2)), 3)));
    }
}

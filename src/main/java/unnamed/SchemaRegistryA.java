/*
 * Singleton handler whose handle method always throws the exception InterpreterHelpers builds for
 * the value; class loading also runs a descriptor-building chain.
 */
package unnamed;

public final class SchemaRegistryA implements ErrorHandler {
  /**
   * Static initializers run in textual order, so INSTANCE is assigned before the chain below runs;
   * that chain wraps FieldInfo(1) first and adds tags outward to 12, and any exception there fails
   * class initialization.
   */
  public static final SchemaRegistryA INSTANCE = new SchemaRegistryA();

  static {
    // Builds twelve nested field descriptors (tags 1 to 12); the result is not kept.
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
            new FieldInfo(1)),
            2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)), 12)));
  }

  @Override
  public final void handle(Object value, Object context) {
    // Context is ignored and no call returns normally.
    throw InterpreterHelpers.newClassCastException(value);
  }
}

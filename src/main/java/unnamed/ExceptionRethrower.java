/*
 * Supplies a shared ErrorHandler whose handle always throws the ClassCastException that
 * InterpreterHelpers builds from its first argument.
 */
package unnamed;

public final class ExceptionRethrower implements ErrorHandler {
  public static final ExceptionRethrower INSTANCE = new ExceptionRethrower();

  static {
    Class<FieldMeta> first = FieldMeta.class;
    Class<FieldMeta> second = FieldMeta.class;
    Class<FieldMeta> third = FieldMeta.class;
    Class<FieldMeta> fourth = FieldMeta.class;
    Class<FieldMeta> fifth = FieldMeta.class;
    // Runs once at class load, built inside out: IntArgFactory(1) is attached for FieldMeta, then
    // alternates buildOneAndCopy (2 up to 6) with further attaches, and the outermost result goes
    // to finish.
    StatusUtils.finish(StatusUtils.attach(FieldMeta.class,
        StatusUtils.buildOneAndCopy(StatusUtils.attach(fifth,
            StatusUtils.buildOneAndCopy(StatusUtils.attach(fourth,
                StatusUtils.buildOneAndCopy(StatusUtils.attach(third,
                    StatusUtils.buildOneAndCopy(StatusUtils.attach(second,
                        StatusUtils.buildOneAndCopy(StatusUtils.attach(first,
                            new IntArgFactory(1)), 2)), 3)), 4)), 5)), 6)));
  }

  @Override
  public final void handle(Object obj, Object obj2) {
    // The second argument is ignored; this never returns normally.
    throw InterpreterHelpers.newClassCastException(obj);
  }
}

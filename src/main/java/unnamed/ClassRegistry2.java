/*
 * Keeps one shared instance whose handle call never returns normally, and registers one nested
 * chain over FieldMeta when the class loads.
 */
package unnamed;

public final class ClassRegistry2 implements ErrorHandler
{
	public static final ClassRegistry2 INSTANCE = new ClassRegistry2();

	static {
		Class<FieldMeta> firstMeta = FieldMeta.class;
		Class<FieldMeta> secondMeta = FieldMeta.class;
		Class<FieldMeta> thirdMeta = FieldMeta.class;
		// The innermost call wraps IntArgFactory(1), and each outer layer adds index 2, then 3,
		// then 4.
		StatusUtils.register(StatusUtils.annotate(FieldMeta.class, StatusUtils.withIndex(StatusUtils.annotate(thirdMeta, StatusUtils.withIndex(StatusUtils.annotate(secondMeta, StatusUtils.withIndex(StatusUtils.annotate(firstMeta, new IntArgFactory(1)), 2)), 3)), 4)));
	}

	@Override
	public final void handle(Object value, Object context) {
		throw InterpreterHelpers.newClassCastException(value);
	}
}

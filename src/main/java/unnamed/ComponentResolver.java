/*
 * Two lookups keyed by the same message Class: one returns MessageInfo, the other a flag.
 */
package unnamed;

/**
 * Gives the message info of a protobuf message class; isLazy tells whether it can for that class.
 */
public interface ComponentResolver {
    MessageInfo resolveOrFail(Class cls);

    boolean isLazy(Class cls);
}

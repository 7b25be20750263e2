/*
 * The lookup happens once, here: a class without a no-argument constructor fails at construction
 * with NoSuchMethodException.
 */
package unnamed;

import java.lang.reflect.Constructor;

/**
 * Makes instances of a class through its no-argument constructor, looked up once.
 */
public abstract class ReflectiveFactoryBase {
    public final Constructor constructor;

    public ReflectiveFactoryBase(Class type) throws NoSuchMethodException {
        this.constructor = type.getDeclaredConstructor();
    }
}

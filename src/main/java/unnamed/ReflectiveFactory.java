/*
 * Passes the given class to ReflectiveFactoryBase and adds nothing of its own.
 */
package unnamed;

public final class ReflectiveFactory extends ReflectiveFactoryBase {

    public ReflectiveFactory(Class c) throws NoSuchMethodException {
        super(c);
    }

}

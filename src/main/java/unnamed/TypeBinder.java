/*
 * Contract binding a Class to an ErrorHandler; register is a default alias that simply delegates
 * to bind.
 */
package unnamed;

public interface TypeBinder {
    TypeBinder bind(Class clazz, ErrorHandler reporter);

    default TypeBinder register(Class clazz, ErrorHandler reporter) { return bind(clazz, reporter); }
}

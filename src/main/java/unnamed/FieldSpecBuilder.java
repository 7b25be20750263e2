/*
 * Mutable pair of untyped fields, both null until assigned.
 */
package unnamed;

/**
 * Name and property map of a field descriptor being built.
 */
public final class FieldSpecBuilder {
    public Object name;
    public Object properties;
}

package unnamed;

/**
 * Key under which a field's numbered tag is stored in its property map.
 */
public @interface WrappedType {
}

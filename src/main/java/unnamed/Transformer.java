package unnamed;

/**
 * A Mapper that a MappedList of kind 0 applies to its elements.
 */
public interface Transformer extends Mapper {
}

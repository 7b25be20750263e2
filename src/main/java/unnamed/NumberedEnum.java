/*
 * Contract for enums that supply their own number; implementers choose the numbering.
 */
package unnamed;

/**
 * An enum constant with its own wire number, written in place of its ordinal.
 */
public interface NumberedEnum {
    int getNumber();
}

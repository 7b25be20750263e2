/*
 * The fields are mutable and start at 0, which reads as no source chosen until kind is set.
 */
package unnamed;

/**
 * The versions seen for a module and the choice made: kind -1 loads the local copy, 1 the remote
 * one, 0 none.
 */
public final class ModuleResult {
    public int primary;
    public int secondary;
    public int kind;
}

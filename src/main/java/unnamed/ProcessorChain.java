/*
 * Holds the given processor array, stored without copying, as a ProcessorGroup.
 */
package unnamed;

public final class ProcessorChain implements ProcessorGroup {
    public final Processor[] processors;

    public ProcessorChain(Processor[] processors) {
        this.processors = processors;
    }
}

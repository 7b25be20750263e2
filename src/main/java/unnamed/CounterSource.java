package unnamed;

/**
 * Marks the owner of a counting ShortcutStore (kind 8), which keeps its count in an AtomicInteger.
 */
public interface CounterSource {
}

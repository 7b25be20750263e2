/*
 * Discards every int it receives, because accept does nothing.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class NoOpIntConsumer implements IntConsumer {
    @Override
    public void accept(int i) {
    }
}

package unnamed;

/**
 * Abstract access to Node field updates.
 */
public abstract class NodeAccessor {
    public abstract boolean casHead(FutureBase target,
            Node expHead, Node newHead);

    public abstract boolean casField(FutureBase target,
            Object expStack, Object newStack);

    public abstract boolean casNext(FutureBase target,
            QueueNode expNext, QueueNode newNext);

    public abstract void setPrev(QueueNode node, QueueNode newPrev);

    public abstract void setThread(QueueNode node, Thread thread);
}

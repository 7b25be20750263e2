/*
 * Declares abstract updates on FutureState and QueueNode. Three methods take an expected value and
 * a new value and return a boolean; two set a QueueNode's previous link or its thread.
 */
package unnamed;

/**
 * Abstract access to Node field updates.
 */
public abstract class NodeAccessor {
    public abstract boolean casHead(FutureState target,
            ListenerNode expHead, ListenerNode newHead);

    public abstract boolean casField(FutureState target,
            Object expStack, Object newStack);

    public abstract boolean casNext(FutureState target,
            QueueNode expNext, QueueNode newNext);

    public abstract void setPrev(QueueNode node, QueueNode newPrev);

    public abstract void setThread(QueueNode node, Thread thread);
}

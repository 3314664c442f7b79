/*
 * Abstract operations on a Queue's Waiter and Node links: setting a waiter's link and thread,
 * get-and-set of prev and next, and boolean compare-and-set of next, prev and a value. The token
 * is ignored.
 */
package unnamed;

public abstract class NodeAccessor {
    public NodeAccessor(AccessorToken token) {
    }

    public abstract void setNode(Waiter waiter, Waiter waiter1);
    public abstract void setThread(Waiter waiter, Thread thread);
    public abstract Waiter getAndSetPrev(Queue abstractQueue, Waiter waiter);
    public abstract Node getAndSetNext(Queue abstractQueue, Node node);
    public abstract boolean compareAndSetNext(Queue abstractQueue, Node node, Node node1);
    public abstract boolean compareAndSetPrev(Queue abstractQueue, Waiter waiter, Waiter waiter1);
    public abstract boolean compareAndSetValue(Queue abstractQueue, Object object, Object object1);
}

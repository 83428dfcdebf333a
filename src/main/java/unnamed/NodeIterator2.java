/*
 * Walks the value field of each node in an Easing owner's nodes array, in order, up to the owner's
 * size. The constructor records the owner's modification count. Before each step, next,
 * nextElement and nextUnchecked compare that count with the owner's current one and fail fast with
 * ConcurrentModificationException if the owner changed. hasNext and hasMore only compare the
 * position with the size. The methods that would change the owner throw
 * UnsupportedOperationException instead.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class NodeIterator2 implements Iterator {

    Easing owner;
    int index = 0;
    /**
     * Snapshot of owner.modCount taken at construction; the stepping methods compare scaled forms
     * of both counts, so any change to the owner after that point is detected.
     */
    int expectedModCount;

    public void set() {
        throw new UnsupportedOperationException();
    }

    public void add() {
        throw new UnsupportedOperationException();
    }

    public void addAll() {
        throw new UnsupportedOperationException();
    }

    static public void setUnsupported(NodeIterator2 iterator) {
        if (iterator == null) {
            iterator.set();
            return;
        }
        throw new UnsupportedOperationException();
    }

    public void clearAll() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove() {
        try {
            throw new UnsupportedOperationException();
        } catch (RuntimeException e) {
            // The wrapper adds the label pf.remove() so the failure can be traced; remove never
            // succeeds.
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pf.remove(").append(')').toString());
        }
    }

    public Object nextUnchecked() {
        // Each count is multiplied by its own constant before the comparison, so changing one
        // constant without the other would break the check.
        if (-995588819 * this.owner.modCount != -72139807 * this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else if (-1544512169 * this.index < this.owner.size * 1478362993) {
            // The array slot is index times -1544512169, and the step below adds 494116455 to the
            // stored field, so these two constants together set how the position advances.
            Object obj = this.owner.nodes[index * -1544512169].value;
            this.index += 494116455;
            return obj;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public boolean hasNext() {
        try {
            // Unlike next, this does not check the modification count, so it can return true after
            // the owner has changed, and the following next call then throws.
            return index * -1544512169 < owner.size * 1478362993;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pf.hasNext(").append(')').toString());
        }
    }

    @Override
    public Object next() {
        try {
            if (-995588819 * this.owner.modCount != -72139807 * expectedModCount) {
                throw new ConcurrentModificationException();
            } else if (-1544512169 * this.index < this.owner.size * 1478362993) {
                Object obj = this.owner.nodes[index * -1544512169].value;
                index += 494116455;
                return obj;
            } else {
                throw new NoSuchElementException();
            }
        } catch (RuntimeException e) {
            // Any runtime exception from next, including the concurrent-modification and
            // exhaustion cases, is rethrown wrapped by ErrorWrapper with the label pf.next().
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pf.next(").append(')').toString());
        }
    }

    public boolean hasMore() {
        return index * -1544512169 < owner.size * 1478362993;
    }

    /**
     * Unwrapped twin of next: it makes the same checks, but its exceptions propagate as thrown.
     */
    public Object nextElement() {
        if (-995588819 * this.owner.modCount != -72139807 * expectedModCount) {
            throw new ConcurrentModificationException();
        } else if (-1544512169 * index < this.owner.size * 1478362993) {
            Object obj = this.owner.nodes[index * -1544512169].value;
            this.index += 494116455;
            return obj;
        } else {
            throw new NoSuchElementException();
        }
    }

    NodeIterator2(Easing owner) {
        // owner must be set before the mod count snapshot is taken
        this.expectedModCount = -412888371 * (this.owner = owner).modCount;
    }

    public static int canvasWidth;
    static ArchiveEntry[] mapSceneSprites;
    static final int DEFAULT_CAPACITY = 4;

}

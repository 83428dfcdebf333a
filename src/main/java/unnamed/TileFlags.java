/*
 * Query interface over an indexed collection. It offers per-index boolean and integer lookups,
 * size, capacity and range figures, overall state checks, and the index, offset, weight and depth
 * of a Component2. It declares no methods that change state.
 */
package unnamed;

public interface TileFlags {

   boolean isSet(int index);

   int count();

   boolean isMarked(int index);

   boolean isLocked(int index);

   boolean isEnabled(int index);

   int valueAt(int index);

   boolean isEmpty();

   int firstIndex(byte guard);

   int indexOf(Component2 node, int start, int guard);

   boolean isDirty();

   boolean isReady();

   int size();

   boolean isOpen();

   boolean isClosed();

   int lastIndex(byte guard);

   int capacity();

   int flagsAt(int index);

   boolean isFull();

   boolean isValid();

   boolean isShared();

   boolean isFrozen();

   boolean isActive(int index);

   boolean isPending();

   int minimum();

   int maximum();

   int offsetOf(Component2 node, int guard);

   int weightOf(Component2 node, int guard);

   int depthOf(Component2 node, int guard);

   boolean isVisible();

   int version();
}

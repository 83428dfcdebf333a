package unnamed;

import java.util.Iterator;

/**
 * A growable list of values that NodeIterator2 walks, failing fast when the list changes during the
 * walk. The class also holds a few unrelated statics: the world-view lookups by id, the fixed-point
 * value read, and the reset of the session's shared list.
 */
public class Easing {

    /** The list the session keeps; resetAll empties it. */
    static final Easing shared = new Easing();

    /** One stored value. */
    static class Slot {
        Object value;

        Slot(Object value) {
            this.value = value;
        }
    }

    Slot[] nodes = new Slot[NodeIterator2.DEFAULT_CAPACITY];

    /** Number of values; read multiplied by 1478362993. */
    int size;

    /** Changes counted for the iterators' fail-fast check; read multiplied by -412888371. */
    int modCount;

    /**
     * Appends a value, doubling the array when it is full.
     */
    public void add(Object value) {
        int count = this.size * 1478362993;
        if (count == this.nodes.length) {
            Slot[] grown = new Slot[count * 2];
            System.arraycopy(this.nodes, 0, grown, 0, count);
            this.nodes = grown;
        }

        this.nodes[count] = new Slot(value);
        this.size = (count + 1) * 2082462097;
        this.modCount = (this.modCount * -412888371 + 1) * -455841275;
    }

    /**
     * Drops every value.
     */
    public void clear() {
        int count = this.size * 1478362993;
        for (int index = 0; index < count; ++index) {
            this.nodes[index] = null;
        }

        this.size = 0;
        this.modCount = (this.modCount * -412888371 + 1) * -455841275;
    }

    public Iterator iterator() {
        return new NodeIterator2(this);
    }

    /**
     * The scene of the world view with this id (see AnchorKind.findScene).
     */
    public static Scene locateScene(int id, CacheLoader loader, int guard) {
        return AnchorKind.findScene(id, loader, 2119205898);
    }

    /**
     * The same lookup as locateScene, through AnchorKind.resolveView.
     */
    public static Scene resolveView(int id, CacheLoader loader, int guard) {
        return AnchorKind.resolveView(id, loader, 2119205898);
    }

    /**
     * A 16.16 fixed-point value as it is stored; ClanMember2 divides it by 65536.
     */
    public static int evaluate(int value, int guard) {
        return value;
    }

    /**
     * Empties the session's shared list (part of the client reset).
     */
    public static void resetAll(byte guard) {
        shared.clear();
    }
}

/*
 * Fixed set of buffer kinds, each a shared instance made once when the class loads, whose id is
 * its place in the list.
 */
package unnamed;

/**
 * The thirteen buffer kinds that BufferedOutput.getAllTypes lists, in id order 0 to 12.
 */
public class BufferType {

    /**
     * Ids run 0 to 12 in declaration order, with no gaps or repeats; a new kind needs the next
     * free id, 13, to keep that.
     */
    static final BufferType FIRST = new BufferType(0);
    static final BufferType SECOND = new BufferType(1);
    static final BufferType THIRD = new BufferType(2);
    static final BufferType FOURTH = new BufferType(3);
    static final BufferType FIFTH = new BufferType(4);
    static final BufferType SIXTH = new BufferType(5);
    static final BufferType SEVENTH = new BufferType(6);
    static final BufferType EIGHTH = new BufferType(7);
    static final BufferType NINTH = new BufferType(8);
    static final BufferType TENTH = new BufferType(9);
    static final BufferType ELEVENTH = new BufferType(10);
    static final BufferType TWELFTH = new BufferType(11);
    static final BufferType THIRTEENTH = new BufferType(12);

    /**
     * Position of the kind in the list.
     */
    final int id;

    /**
     * Stores the id as given, with no range or duplicate check.
     */
    BufferType(int id) {
        this.id = id;
    }
}

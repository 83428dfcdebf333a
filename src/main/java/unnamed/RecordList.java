package unnamed;

import java.util.Iterator;

/**
 * The friends' login and logout notices waiting to be posted. Iterating it goes from the newest
 * notice back to the oldest.
 */
public class RecordList extends LinkedQueue implements Iterable {

    @Override
    public Iterator iterator() {
        return new RecordListIterator(this);
    }
}

/*
 * Exposes slot, count, flags, size and per-index values; entryAt reads a buffer's chars list by
 * index.
 */
package unnamed;

public interface IndexedSource
{
    int getSlot();

    int getCount();

    static Component3 entryAt(SceneTile buffer, int index)
    {
        return (Component3)buffer.chars.get(index);
    }

    int getFlags();

    int getValueAt(int index);

    int getSize();
}

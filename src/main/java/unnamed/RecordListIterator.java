/*
 * Walks a RecordList backwards, from the sentinel's predecessor until it reaches the sentinel,
 * casting each node to PendingLoginEntry, and can unlink a node ahead of the cursor. formatText is
 * a separate helper that looks up a string through an ItemDefinition's string table.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class RecordListIterator
		implements Iterator
{
	public LinkedNode2	current;
	public final RecordList		list;

	@Override
	public boolean hasNext()
	{
		return current != list.sentinel;
	}

	@Override
	public PendingLoginEntry next()
	{
		if (current == list.sentinel) throw new NoSuchElementException();
		PendingLoginEntry entry = (PendingLoginEntry) current;
		current = current.getPrevious();
		return entry;
	}

	@Override
	public void remove()
	{
		// Because the walk moves backwards, the returned node sits after the current one; a
		// sentinel there means nothing is left to remove.
		LinkedNode2 visited = current.getNext();
		if (visited == list.sentinel) throw new IllegalStateException();
		visited.unlink();
	}

	public RecordListIterator(RecordList list)
	{
		this.list = list;
		current = this.list.sentinel.getPrevious();
	}


	public static String formatText(final ItemDefinition context, final int id, final java.lang.String pattern)
	{
		return PairRecord.lookupString(context.stringTable, id, pattern, -2115410796);
	}
}

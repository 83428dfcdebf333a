/*
 * Walks a LinkedQueue forward from the node after its sentinel until the cursor comes back to the
 * sentinel, and can unlink a node behind the cursor. The two static accessors are independent of
 * the iteration.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class LinkedListIterator
		implements Iterator
{
	public final LinkedQueue	list;
	public LinkedNode2	cursor;

	public static double getValue(TimedValue tv)
	{
		return tv.value;
	}

	public static int getCount(AnimationState animationState)
	{
		if (animationState == null) return animationState.getFrameCycleAlt();
		return 2054824759 * animationState.frameCycle;
	}

	@Override
	public boolean hasNext()
	{
		return cursor != list.sentinel;
	}

	@Override
	public LinkedNode2 next()
	{
		if (cursor == list.sentinel) throw new NoSuchElementException();
		LinkedNode2 current = cursor;
		cursor = cursor.getNext();
		return current;
	}

	@Override
	public void remove()
	{
		// The cursor already points past the returned node, so that node is its predecessor; a
		// sentinel predecessor means nothing before the cursor remains to remove.
		LinkedNode2 previous = cursor.getPrevious();
		if (previous == list.sentinel) throw new IllegalStateException();
		previous.removeNode();
	}

	public LinkedListIterator(LinkedQueue list)
	{
		this.list = list;
		cursor = this.list.sentinel.getNext();
	}
}

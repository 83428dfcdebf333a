/*
 * Iterates the nodes of a NodeHashTable by scanning buckets from 0 up to the table's cursor, each
 * bucket being a circular list headed by itself. index is one past the bucket being drained and
 * lastNode is the next node to return there; once lastNode is back at the head, the scan resumes
 * at the next non-empty bucket.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class NodeRingIterator
		implements Iterator
{
	public int	index;
	public LinkedNode2	lastNode;
	public final NodeHashTable	ring;

	@Override
	public boolean hasNext()
	{
		if (index > 0 && ring.buckets[index - 1] != lastNode) return true;

		for (int i = index; i < ring.cursor; ++i)
		{
			LinkedNode2 bucket = ring.buckets[i];
			if (bucket != bucket.getNext()) return true;
		}

		return false;
	}

	@Override
	public LinkedNode2 next()
	{
		if (index > 0 && ring.buckets[index - 1] != lastNode)
		{
			LinkedNode2 current = lastNode;
			lastNode = lastNode.getNext();
			return current;
		}

		for (; index < ring.cursor; )
		{
			LinkedNode2 bucket = ring.buckets[index++];

			LinkedNode2 next;
			// A bucket whose next is itself is empty. Example: bucket 0 empty, bucket 1 holding
			// only A; next skips 0, sets index to 2, returns A, and lastNode becomes bucket 1's
			// head, so the following call scans from bucket 2.
			if ((next = bucket.getNext()) == bucket) continue;

			lastNode = next.getNext();
			return next;
		}

		throw new NoSuchElementException();
	}

	public NodeRingIterator(NodeHashTable ring)
	{
		this.ring = ring;
	}
}

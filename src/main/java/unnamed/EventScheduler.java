/*
 * Drives a list of SampleSource sinks while firing TimedNode events kept in a time-sorted
 * timeline. Each write or advance call is split at nextTime, the time of the earliest event. The
 * part before it goes to every sink, and consumed counts how far the scheduler has moved since
 * event times were last rebased. At that boundary all times are shifted down by consumed and the
 * head node is asked for its next delay. A negative delay removes it; otherwise it is moved to its
 * new place. Sinks are added and removed through the synchronized target methods.
 */
package unnamed;

public class EventScheduler extends SampleSource {

	/**
	 * Units passed since the last rebase; node times and nextTime share this frame, so consumed is
	 * always compared against nextTime.
	 */
	int consumed;
	/**
	 * TimedNodes kept in ascending time order by the insert methods; only the head is fired.
	 */
	LinkedQueue timeline;
	LinkedQueue sinks = new LinkedQueue();
	/**
	 * Time of the head node, or -1 when the timeline is empty, which makes the drive methods pass
	 * everything through without counting.
	 */
	int nextTime;

	/**
	 * Walks from cursor past every node whose time is <= node.time, so a node with an equal time
	 * goes after the existing ones. The cursor must start at or before the insertion point;
	 * callers pass the fired node's successor, because that node was the head. nextTime is then
	 * refreshed from the new head.
	 */
	void insertSorted(LinkedNode2 cursor, TimedNode node) {
		for (; cursor != timeline.sentinel && ((TimedNode)cursor).time <= node.time; cursor = cursor.next);
		LinkedQueue.insertBefore(node, cursor);
		nextTime = ((TimedNode)timeline.sentinel.next).time;
	}

	public synchronized final void addTarget(SampleSource target) {
		sinks.addLast(target);
	}

	public static void rebase(EventScheduler scheduler) {
		if (scheduler == null) {
			scheduler.rebaseOffset();
		}

		// Makes all times relative to the current position: with consumed 100, nodes at 100 and
		// 140 become 0 and 40, and nextTime drops from 100 to 0.
		if (scheduler.consumed > 0) {
			for (TimedNode node = (TimedNode) scheduler.timeline.first(); node != null; node = (TimedNode) scheduler.timeline.next()) {
				node.time -= scheduler.consumed;
			}

			scheduler.nextTime -= scheduler.consumed;
			scheduler.consumed = 0;
		}
	}

	void rebaseInstance() {
		if (consumed > 0) {
			for (TimedNode node = (TimedNode)timeline.first(); node != null; node = (TimedNode)timeline.next()) {
				node.time -= consumed;
			}

			nextTime -= consumed;
			consumed = 0;
		}
	}

	@Override
	protected SampleSource nextTarget() {
		return (SampleSource) sinks.next();
	}

	/**
	 * next() takes no argument, so the walk uses a cursor held inside the sinks queue. Each sink
	 * gets the same amount.
	 */
	void broadcastStep(int amount) {
		for (SampleSource target = (SampleSource) sinks.first(); target != null; target = (SampleSource) sinks.next()) {
			target.advanceBy(amount);
		}
	}

	@Override
	protected SampleSource firstTarget() {
		return (SampleSource) sinks.first();
	}

	@Override
	protected SampleSource lastTarget() {
		return (SampleSource) sinks.next();
	}

	/**
	 * After the node leaves the timeline, nextTime comes from the new head, or becomes -1 if none
	 * is left.
	 */
	void recomputeLimit(TimedNode node) {
		node.removeFromList();
		node.detach();
		LinkedNode2 first = timeline.sentinel.next;
		if (first == timeline.sentinel) {
			nextTime = -1;
		} else {
			nextTime = ((TimedNode)first).time;
		}
	}

	@Override
	public synchronized final void writeSamples(int[] samples, int offset, int length) {
		do {
			// With no events pending, samples go straight to the sinks and consumed stays
			// unchanged.
			if (nextTime < 0) {
				TimedValue.updateAll(this, samples, offset, length);
				return;
			}

			// The comparison is strict. A request that ends exactly at nextTime falls through with
			// chunk equal to length, so the event fires within this call and the loop ends.
			if (consumed + length < nextTime) {
				consumed += length;
				TimedValue.updateAll(this, samples, offset, length);
				return;
			}

			// With consumed 20, nextTime 100 and length 250: 80 samples go out, then length is 170
			// and consumed is 100. The rebase sets the head to 0, and the loop continues after the
			// head is rescheduled.
			int chunk = nextTime - consumed;
			TimedValue.updateAll(this, samples, offset, chunk);
			offset += chunk;
			length -= chunk;
			consumed += chunk;
			rebase(this);
			TimedNode node = (TimedNode) this.timeline.first();
			synchronized (node) {
				// Times were just rebased, so the head sits at 0 and delta is measured from the
				// current position. A delay of 0 makes it fire again on the next pass before any
				// more samples go out.
				int delta = node.nextDelay(this);
				if (delta < 0) {
					node.time = 0;
					recomputeLimit(node);
				} else {
					node.time = delta;
					insertSorted(node.next, node);
				}
			}
		} while (length != 0);
	}

	public void registerTarget(SampleSource target) {
		addTarget(target);
	}

	@Override
	protected SampleSource headTarget() {
		return (SampleSource) sinks.next();
	}

	@Override
	public synchronized final void advanceBy(int amount) {
		do {
			if (this.nextTime < 0) {
				broadcastStep(amount);
				return;
			}

			if (this.consumed + amount < this.nextTime) {
				this.consumed += amount;
				broadcastStep(amount);
				return;
			}

			int chunk = this.nextTime - this.consumed;
			broadcastStep(chunk);
			amount -= chunk;
			this.consumed += chunk;
			rebase(this);
			TimedNode node = (TimedNode) this.timeline.first();
			synchronized (node) {
				int delta = node.nextDelay(this);
				if (delta < 0) {
					node.time = 0;
					recomputeLimit(node);
				} else {
					node.time = delta;
					insertSorted(node.next, node);
				}
			}
		} while (amount != 0);
	}

	@Override
	public synchronized final void advanceTime(int amount) {
		do {
			if (this.nextTime < 0) {
				broadcastStep(amount);
				return;
			}

			if (this.consumed + amount < this.nextTime) {
				this.consumed += amount;
				broadcastStep(amount);
				return;
			}

			int chunk = this.nextTime - this.consumed;
			broadcastStep(chunk);
			amount -= chunk;
			this.consumed += chunk;
			rebase(this);
			TimedNode node = (TimedNode) this.timeline.first();
			synchronized (node) {
				int delta = node.nextDelay(this);
				if (delta < 0) {
					node.time = 0;
					recomputeLimit(node);
				} else {
					node.time = delta;
					insertSorted(node.next, node);
				}
			}
		} while (amount != 0);
	}

	public synchronized final void appendTarget(SampleSource target) {
		sinks.addLast(target);
	}

	public synchronized final void releaseSink(SampleSource target) {
		target.removeFromList();
	}

	public synchronized final void closeSink(SampleSource target) {
		target.removeFromList();
	}

	public synchronized final void disposeSink(SampleSource target) {
		target.removeFromList();
	}

	public static void rebaseTimes(EventScheduler scheduler) {
		if (scheduler.consumed > 0) {
			for (TimedNode node = (TimedNode) scheduler.timeline.first(); node != null; node = (TimedNode) scheduler.timeline.next()) {
				node.time -= scheduler.consumed;
			}

			scheduler.nextTime -= scheduler.consumed;
			scheduler.consumed = 0;
		}
	}

	void broadcastSkip(int amount) {
		for (SampleSource target = (SampleSource) sinks.first(); target != null; target = (SampleSource) sinks.next()) {
			target.advanceBy(amount);
		}
	}

	void rebaseLocal() {
		if (consumed > 0) {
			for (TimedNode node = (TimedNode) timeline.first();node != null;node = (TimedNode) timeline.next()) {
				node.time -= consumed;
			}

			nextTime -= consumed;
			consumed = 0;
		}
	}

	/**
	 * Only sets the item's modelHolder; no scheduler state is touched.
	 */
	public static void attachSettings(GroundItem item, ItemDef settings) {
		if (item == null) {
			item.getModelForAlt4();
		}

		item.modelHolder = settings;
	}

	/**
	 * Same ordered insertion as insertSorted, with ties placed after existing equal times;
	 * insertByTime, insertNode and insertAt below work the same way.
	 */
	void insertOrdered(LinkedNode2 cursor, TimedNode node) {
		for (; cursor != (this).timeline.sentinel && ((TimedNode)cursor).time <= node.time; cursor = cursor.next) {
		}
		LinkedQueue.insertBefore(node, (cursor));
		this.nextTime = ((TimedNode)this.timeline.sentinel.next).time;
	}

	void insertByTime(LinkedNode2 cursor, TimedNode node) {
		for (; cursor != this.timeline.sentinel && ((TimedNode)cursor).time <= node.time; cursor = cursor.next) {
		}
		LinkedQueue.insertBefore(node, cursor);
		this.nextTime = ((TimedNode)this.timeline.sentinel.next).time;
	}

	void insertNode(LinkedNode2 start, TimedNode node) {
		LinkedNode2 cursor = start;
		while (cursor != this.timeline.sentinel && ((TimedNode)cursor).time <= node.time) {
			cursor = cursor.next;
		}
		LinkedQueue.insertBefore(node, cursor);
		this.nextTime = ((TimedNode)this.timeline.sentinel.next).time;
	}

	void insertAt(LinkedNode2 cursor, TimedNode node) {
		while (cursor != timeline.sentinel && ((TimedNode)cursor).time <= node.time) {
			cursor = cursor.next;
		}
		LinkedQueue.insertBefore(node, cursor);
		nextTime = ((TimedNode)timeline.sentinel.next).time;
	}


	@Override
	protected SampleSource tailTarget() {
		return (SampleSource) sinks.next();
	}

	void recomputeLimitFrom(TimedNode node) {
		node.removeFromList();
		node.detach();
		LinkedNode2 first = timeline.sentinel.next;
		if (first == timeline.sentinel) {
			nextTime = -1;
		} else {
			nextTime = ((TimedNode)first).time;
		}
	}

	void recomputeLimitAt(TimedNode node) {
		node.removeFromList();
		node.detach();
		LinkedNode2 first = timeline.sentinel.next;
		if (first == timeline.sentinel) {
			nextTime = -1;
		} else {
			nextTime = ((TimedNode)first).time;
		}
	}

	@Override
	protected SampleSource peekFirst() {
		return (SampleSource) sinks.first();
	}

	public LinkedQueue getSinks() {
		return sinks;
	}

	@Override
	protected SampleSource peekLast() {
		return (SampleSource) sinks.first();
	}

	public synchronized final void unlinkTarget(SampleSource target) {
		target.removeFromList();
	}

	/**
	 * The timeline starts empty, so nextTime is -1 and consumed is 0.
	 */
	public EventScheduler()
	{
		timeline = new LinkedQueue();
		consumed = 0;
		nextTime = -1;
	}

	@Override
	protected int defaultCount()
	{
		return 0;
	}

	@Override
	protected SampleSource pollNext()
	{
		return (SampleSource)sinks.next();
	}

	public final synchronized void prependTarget(SampleSource target) {
		sinks.addLast(target);
	}

	@Override
	public synchronized final void writeChunk(int[] samples, int offset, int length) {
		do {
			if (nextTime < 0) {
				TimedValue.updateAll(this, samples, offset, length);
				return;
			}

			if (consumed + length < nextTime) {
				consumed += length;
				TimedValue.updateAll(this, samples, offset, length);
				return;
			}

			int chunk = nextTime - consumed;
			TimedValue.updateAll(this, samples, offset, chunk);
			offset += chunk;
			length -= chunk;
			consumed += chunk;
			rebase(this);
			TimedNode node = (TimedNode) this.timeline.first();
			synchronized (node) {
				int delta = node.nextDelay(this);
				if (delta < 0) {
					node.time = 0;
					recomputeLimit(node);
				} else {
					node.time = delta;
					insertSorted(node.next, node);
				}
			}
		} while (length != 0);
	}

	/**
	 * Hands the same array range to each sink in turn through fillSamples.
	 */
	void broadcastSamples(int[] samples, int offset, int length) {
		for (SampleSource target = (SampleSource) sinks.first(); target != null; target = (SampleSource) sinks.next()) {
			target.fillSamples(samples, offset, length);
		}
	}

	void recomputeLimitOf(TimedNode node) {
		node.removeFromList();
		node.detach();
		LinkedNode2 first = timeline.sentinel.next;
		if (first == timeline.sentinel) {
			nextTime = -1;
		} else {
			nextTime = ((TimedNode)first).time;
		}
	}

	@Override
	public synchronized final void advanceFrames(int amount) {
		do {
			if (this.nextTime < 0) {
				broadcastStep(amount);
				return;
			}

			if (this.consumed + amount < this.nextTime) {
				this.consumed += amount;
				broadcastStep(amount);
				return;
			}

			int chunk = this.nextTime - this.consumed;
			broadcastStep(chunk);
			amount -= chunk;
			this.consumed += chunk;
			rebase(this);
			TimedNode node = (TimedNode) this.timeline.first();
			synchronized (node) {
				int delta = node.nextDelay(this);
				if (delta < 0) {
					node.time = 0;
					recomputeLimit(node);
				} else {
					node.time = delta;
					insertSorted(node.next, node);
				}
			}
		} while (amount != 0);
	}

	void broadcastTick(int amount) {
		for (SampleSource target = (SampleSource) sinks.first(); target != null; target = (SampleSource) sinks.next()) {
			target.advanceBy(amount);
		}
	}

	@Override
	protected int defaultLevel()
	{
		return 0;
	}

	void broadcastSeek(int amount) {
		for (SampleSource target = (SampleSource) sinks.first(); target != null; target = (SampleSource) sinks.next()) {
			target.advanceBy(amount);
		}
	}

	void broadcastMove(int amount) {
		for (SampleSource target = (SampleSource) sinks.first(); target != null; target = (SampleSource) sinks.next()) {
			target.advanceBy(amount);
		}
	}

	void rebaseOffset() {
		if (consumed > 0) {
			// Walks from the tail back to the head; subtraction order does not change the
			// resulting times.
			for (TimedNode node = (TimedNode) timeline.last(); node != null; node = (TimedNode) timeline.previous()) {
				node.time -= consumed;
			}

			nextTime -= consumed;
			consumed = 0;
		}
	}

	/**
	 * Passes the same array range to every sink through passSamples, in queue order.
	 */
	void broadcastPass(int[] samples, int offset, int length) {
		for (SampleSource target = (SampleSource) sinks.first(); target != null; target = (SampleSource) sinks.next()) {
			target.passSamples(samples, offset, length);
		}
	}
}

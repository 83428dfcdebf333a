/*
 * Node of an intrusive doubly linked queue, linked through next2 and prev and stamped with a
 * timestamp; the unlink variants detach it by pointing its two neighbours at each other. Two
 * static helpers read a flag from other types.
 */
package unnamed;

public class AnimBase extends LinkedNode2 {
	public long timestamp;
	public AnimBase next2;
	public AnimBase prev;

	/**
	 * True when the definition has a types array, even an empty one.
	 */
	public static boolean isSet(ObjectDefinition definition) {
		return definition.types != null;
	}

	public void unlink5() {
		this.unlink4();
	}

	/**
	 * Takes the node out of the queue it is linked into through next2 and prev; an unlinked node
	 * is left alone.
	 */
	public void unlinkSelf() {
		this.unlink2();
	}

	public AnimBase getNext2() {
		return this.next2;
	}

	public static void unlinkStatic(AnimBase node) {
		if(node == null) {
			node.unlink3();
		}

		if(node.prev == null) {
			return;
		}

		node.prev.next2 = node.next2;
		node.next2.prev = node.prev;
		node.next2 = null;
		node.prev = null;
	}

	/**
	 * A null prev marks the node as unlinked, so a second call does nothing; a linked node also
	 * needs a non-null next2, since both neighbours are dereferenced before the links are cleared.
	 */
	public void unlink2() {
		if(this.prev == null) {
			return;
		}

		this.prev.next2 = this.next2;
		this.next2.prev = this.prev;
		this.next2 = null;
		this.prev = null;
	}

	public static void unlinkStaticChecked(AnimBase node) {
		if(node.prev == null) {
			return;
		}

		node.prev.next2 = node.next2;
		node.next2.prev = node.prev;
		node.next2 = null;
		node.prev = null;
	}

	public void unlink4() {
		if(this.prev == null) {
			return;
		}

		this.prev.next2 = this.next2;
		this.next2.prev = this.prev;
		this.next2 = null;
		this.prev = null;
	}

	public static boolean isEnabled(ChannelState state) {
		if(state == null) {
			state.hasTarget();
		}

		return state.finished;
	}

	public void unlink3() {
		if(this.prev == null) {
			return;
		}

		this.prev.next2 = this.next2;
		this.next2.prev = this.prev;
		this.next2 = null;
		this.prev = null;
	}
}

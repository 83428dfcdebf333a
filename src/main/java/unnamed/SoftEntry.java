/*
 * Cache node holding its value only through a SoftReference, which the garbage collector may
 * clear; every accessor returns the referent, or null once cleared, and isEmpty, isReady and
 * hasNext always return true.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class SoftEntry extends AbstractValueNode {

	SoftReference reference;

	@Override
	Object peekKey() {
		return this.reference.get();
	}

	@Override
	Object takeValue() {
		return this.reference.get();
	}

	@Override
	boolean isEmpty() {
		return true;
	}

	@Override
	Object getValue() {
		return this.reference.get();
	}

	SoftEntry(Object val, int slot) {
		super(slot);

		this.reference = new SoftReference(val);
	}

	@Override
	Object peekValue() {
		return this.reference.get();
	}

	@Override
	boolean isReady() {
		return true;
	}

	@Override
	boolean hasNext() {
		return true;
	}
}

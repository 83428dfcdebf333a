/*
 * Sets an Orientation's first, second and third fields to -1 and clears its flags; the class
 * cannot be instantiated because its constructor throws.
 */
package unnamed;

public class FieldResetter {
	static final int FIELD_SMALL = 4;
	static final int FIELD_LIMIT = 1000;
	static final int FIELD_MEDIUM = 4;
	static final int FIELD_BITS = 8;

	public static void resetFields(Orientation lockState) {
		if (lockState == null) {
			lockState.clearAll();
		}
		lockState.first = -1;
		lockState.second = -1;
		lockState.third = -1;
		lockState.flags = 0;
	}

	FieldResetter() throws Throwable {
		throw new Error();
	}
}

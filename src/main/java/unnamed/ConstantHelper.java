/*
 * Holds LIMIT and a static frame getter; constructing it always throws an Error.
 */
package unnamed;

public class ConstantHelper extends BaseConstants {

	public final static int	LIMIT		= 49;

	public static int getCapacity(AnimationState state) {
		return 1668710195 * state.frame;
	}

	ConstantHelper() throws Throwable {
		throw new Error();
	}
}

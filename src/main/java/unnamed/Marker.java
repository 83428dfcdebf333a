/*
 * Holds an owner object and a hash value scaled by a fixed multiplier.
 */
package unnamed;

public final class Marker {

	public static final int TYPE_A = 10;
	public static final int TYPE_B = 112;

	int hash;
	final Object owner;

	Marker(Object owner, int hash) {
		this.owner = owner;
		this.hash = -1235875901 * hash;
	}


}

/*
 * Named node carrying four indices, each stored multiplied by its own fixed constant. A static
 * lookup returns a registry flag, or false for any index outside 0 to 111.
 */
package unnamed;

public class EnumValue extends BaseNode {

	int indexA;
	int indexD;
	int indexC;
	static Settings sharedSet;
	final OuterContainer outer;
	public static int counter;
	int indexB;
	static int cameraMoveY;

	EnumValue(OuterContainer outer, String name, int indexB, int indexA, int indexC, int indexD) {
		super(outer, name);
		// Sets this class's own outer field, which hides the one BaseNode sets through super.
		this.outer = outer;
		this.indexB = 821310735 * indexB;
		this.indexA = indexA * 1424898439;
		this.indexC = -498645753 * indexC;
		this.indexD = 1691177673 * indexD;
	}

	public static boolean isEnabled(WidgetRegistry registry, int index) {
		if(registry == null) {
			registry.loadFlag(index);
		}

		return index >= 0 && index < 112 ? registry.flags[index] : false;
	}
}

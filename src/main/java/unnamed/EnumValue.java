package unnamed;

public class EnumValue extends BaseNode {

	int indexA;
	int indexD;
	int indexC;
	static Settings sharedSet;
	final OuterContainer outer;
	public static int counter;
	int indexB;
	static int counterAlt;

	/**
	 * Each index is kept multiplied by its own fixed constant and must be read back through the
	 * same encoding.
	 */
	EnumValue(OuterContainer var1, String var2, int var3, int var4, int var5, int var6) {
		super(var1, var2);
		this.outer = var1;
		this.indexB = 821310735 * var3;
		this.indexA = var4 * 1424898439;
		this.indexC = -498645753 * var5;
		this.indexD = 1691177673 * var6;
	}

	public static boolean isEnabled(WidgetRegistry var0, int var1) {
		if(var0 == null) {
			var0.loadFlag(var1);
		}

		// Indices outside 0..111 return false without touching flags.
		return var1 >= 0 && var1 < 112 ? var0.flags[var1] : false;
	}
}

package unnamed;

public class BaseNode {

	final OuterContainer outer;
	String name;
	static final int MAX_LEN = 128;

	BaseNode(OuterContainer var1, String var2) {
		this.outer = var1;
		this.name = null;
		// A null name and an empty name both leave name null, so callers only need to test for
		// null.
		if(var2 != null && !var2.isEmpty()) {
			this.name = var2;
		}

	}

	/**
	 * Drops four cached static references. Later readers see null until each one is assigned
	 * again.
	 */
	static void clearCaches(int var0) {
		try {
			SubComponent.cachedData = null;
			NodeIterator2.entries = null;
			NodeGroup.cachedTypes = null;
			ClientShell.cachedState = null;
		} catch (RuntimeException var1) {
			throw ErrorWrapper.wrap(var1, new StringBuilder().append("oj.ak(").append(')').toString());
		}
	}

	public static int readLength(TextEditor var0) {
		return var0.buffer.getLength((byte) 36);
	}
}

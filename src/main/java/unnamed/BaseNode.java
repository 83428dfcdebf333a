/*
 * Keeps an owning container and an optional name for a node, and adds two static helpers: one
 * nulls four cached fields held by other classes, the other reads a length from a text editor's
 * buffer.
 */
package unnamed;

public class BaseNode {

	final OuterContainer outer;
	String name;
	static final int MAX_LEN = 128;

	BaseNode(OuterContainer outer, String name) {
		this.outer = outer;
		this.name = null;
		// A null name and an empty name both leave the field null.
		if(name != null && !name.isEmpty()) {
			this.name = name;
		}

	}

	static void clearCaches(int guard) {
		try {
			SubComponent.cachedData = null;
			NodeIterator2.mapSceneSprites = null;
			NodeGroup.cachedTypes = null;
			ClientShell.cachedState = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("oj.ak(").append(')').toString());
		}
	}

	public static int readLength(TextEditor editor) {
		return editor.buffer.getLength((byte) 36);
	}
}

package unnamed;

public class SyncHandle {

	public volatile int state;

	int count;

	Object payload;

	public int tag;

	public volatile Object result;

	public static final int FLAG_WRITE = 2;

	public static final int FLAG_READ = 1;

	SyncHandle next;

	/**
	 * Appends the character value to the end of the editor's buffer (no cell cap), and a null
	 * editor throws NullPointerException.
	 */
	public static void dispatchEvent(TextEditor textEditor, int value) {
		textEditor.buffer.insertChar((char) value, textEditor.buffer.getLength(62166477), 0);
	}

	SyncHandle() {
		this.state = 0;
	}
}

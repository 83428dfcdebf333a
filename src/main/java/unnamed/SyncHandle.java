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
	 * Appends value to the editor's buffer, and a null editor throws NullPointerException.
	 */
	public static void dispatchEvent(TextEditor textEditor, int value) {
		textEditor.buffer.append(value, 62166477);
	}

	SyncHandle() {
		this.state = 0;
	}
}

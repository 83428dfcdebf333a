package unnamed;

/**
 * The kinds of public chat a player can speak with, each shown with its chat icon (code, read
 * ×-308601617, -1 for none). The update blocks send the kind by id (getValue); SizePreset.getKinds
 * lists them all.
 */
public class ChatOptions extends IdValue {

    public static final ChatOptions as = new ChatOptions(0, -1);
    public static final ChatOptions av = new ChatOptions(1, 0);
    public static final ChatOptions aw = new ChatOptions(2, 1);
    public static final ChatOptions ay = new ChatOptions(3, 2);
    public static final ChatOptions ak = new ChatOptions(4, 3);
    public static final ChatOptions af = new ChatOptions(5, 4);
    public static final ChatOptions ar = new ChatOptions(6, 5);
    public static final ChatOptions an = new ChatOptions(7, 6);
    public static final ChatOptions az = new ChatOptions(8, 7);
    public static final ChatOptions ae = new ChatOptions(9, 8);
    public static final ChatOptions ai = new ChatOptions(10, 9);
    public static final ChatOptions aa = new ChatOptions(11, 10);
    public static final ChatOptions al = new ChatOptions(12, 11);
    public static final ChatOptions ax = new ChatOptions(13, 12);
    public static final ChatOptions au = new ChatOptions(14, 13);
    public static final ChatOptions ag = new ChatOptions(15, 14);
    public static final ChatOptions ah = new ChatOptions(16, 15);

    /** Chat icon shown before the name (read ×-308601617), -1 for none. */
    final int code;

    ChatOptions(int id, int code) {
        super(id);
        this.code = code * 455578127;
    }
}

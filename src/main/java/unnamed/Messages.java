package unnamed;

/**
 * Adds lines to the chat box. The client keeps the last MAX_LINES lines; adding one more drops the
 * oldest.
 */
public class Messages {

    static final int MAX_LINES = 100;

    /**
     * Adds a chat line of the given type (0 a game message, 2 a player's public chat, 90 when
     * automatic, 5 a friend's login or logout, 30 a friend or ignore list message), from name,
     * with its text. sender is the channel the line came through, or null.
     */
    static final ChatLine add(int type, String name, String text, String sender, int guard) {
        ChatLine line = new ChatLine(type, name, sender, text);
        EntryTable.entries.put(line.getId(), line);
        EntryTable.list.addLast(line);
        while (EntryTable.entries.size() > MAX_LINES) {
            ChatLine oldest = (ChatLine) EntryTable.list.removeFirst();
            if (oldest == null) {
                break;
            }
            EntryTable.entries.remove(oldest.getId());
        }
        client.transmitState.captureUpdated((byte) 0); // the interfaces' onChatTransmit hooks run
        return line;
    }
}

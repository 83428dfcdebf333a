package unnamed;

import java.util.HashMap;

/**
 * Every chat line the client holds: by id in entries, and in arrival order in list (oldest
 * first), so a script can walk from one line to the next (FriendsChat.getLinkedValue).
 */
public class EntryTable {

    /**
     * The chat lines by id (ChatLine.getId).
     */
    public static final HashMap entries = new HashMap();
    /**
     * The chat lines, oldest first.
     */
    public static final LinkedQueue list = new LinkedQueue();
}

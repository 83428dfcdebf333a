// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * Kind of a chat line, by the type number the game uses for it.
 */
public enum ChatMessageType {
    UNKNOWN(-1),
    CLAN_CHAT(41),
    CLAN_MESSAGE(44),
    /**
     * Group ironman clan lines: the game sends them as clan lines marked with a leading "|", so
     * they have no type number of their own.
     */
    CLAN_GIM_CHAT(-1),
    CLAN_GIM_MESSAGE(-1);

    private final int type;

    ChatMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The kind with this type number, or UNKNOWN.
     */
    public static ChatMessageType of(int type) {
        if (type >= 0) {
            for (ChatMessageType kind : values()) {
                if (kind.type == type) {
                    return kind;
                }
            }
        }
        return UNKNOWN;
    }
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * The friends chat the player is in: its name, owner, kick rank and the player's own rank.
 */
public interface FriendsChatManager extends NameableContainer {
    String getName();

    String getOwner();

    FriendsChatRank getKickRank();

    FriendsChatRank getMyRank();
}

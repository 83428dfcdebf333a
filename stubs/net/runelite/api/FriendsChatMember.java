// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A member of the friends chat the player is in.
 */
public interface FriendsChatMember extends ChatPlayer {
    FriendsChatRank getRank();
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.clan;

import net.runelite.api.ChatPlayer;

/**
 * A player present in a clan channel.
 */
public interface ClanChannelMember extends ChatPlayer {
    ClanRank getRank();
}

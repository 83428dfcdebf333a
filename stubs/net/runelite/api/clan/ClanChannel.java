// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.clan;

import java.util.List;

/**
 * A clan chat channel and the players in it.
 */
public interface ClanChannel {
    String getName();

    List<ClanChannelMember> getMembers();

    ClanChannelMember findMember(String name);
}

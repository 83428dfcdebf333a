// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.clan;

import java.util.List;

/**
 * A clan's settings: its name, its members and the titles of its ranks.
 */
public interface ClanSettings {
    String getName();

    List<ClanMember> getMembers();

    ClanMember findMember(String name);

    ClanTitle titleForRank(ClanRank rank);
}

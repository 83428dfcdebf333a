// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.clan;

import java.time.LocalDate;

/**
 * A member of a clan, as the clan settings list it.
 */
public interface ClanMember {
    String getName();

    ClanRank getRank();

    LocalDate getJoinDate();
}

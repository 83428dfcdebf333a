// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.clan;

/**
 * A rank in a clan, by its number.
 */
public final class ClanRank {
    private final int rank;

    public ClanRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClanRank && ((ClanRank) o).rank == rank;
    }

    @Override
    public int hashCode() {
        return rank;
    }

    @Override
    public String toString() {
        return "ClanRank(rank=" + rank + ")";
    }
}

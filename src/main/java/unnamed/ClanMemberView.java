/*
 * Presents one clan member as a ClanMember by indexing into the parallel name, rank and
 * member-value arrays of a ClanSettingsImpl, so each getter reads the clan's current data at call
 * time. Equality and hashing use only the name and the mapped rank, not the clan or the slot.
 */
package unnamed;

import java.time.LocalDate;

import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;

public class ClanMemberView implements ClanMember
{
	public final ClanSettingsImpl clan;
	/**
	 * Slot shared by the clan's per-member arrays; it must be below their lengths or the getters
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public final int index;

	@Override
	public String getName()
	{
		return clan.getNames()[index];
	}

	@Override
	public ClanRank getRank()
	{
		return client.rankFor(clan.getRanks()[index]);
	}

	@Override
	public LocalDate getJoinDate()
	{
		// The stored value counts days from epoch day 11745, so a stored 3 gives epoch day 11748.
		return LocalDate.ofEpochDay(11745 + clan.memberValues[index]);
	}

	public boolean canEqual(Object o)
	{
		return o instanceof ClanMemberView;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this) return true;
		if (!(o instanceof ClanMemberView)) return false;
		ClanMemberView other = (ClanMemberView) o;
		if (!other.canEqual(this)) return false;
		String name = getName();
		String otherName = other.getName();
		if (name == null ? otherName != null : !name.equals(otherName)) return false;
		ClanRank rank = getRank();
		ClanRank otherRank = other.getRank();
		if (rank == null ? otherRank != null : !rank.equals(otherRank)) return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		final int PRIME = 59;
		int result = 1;
		String name = getName();
		result = result * PRIME + (name == null ? 43 : name.hashCode());
		ClanRank rank = getRank();
		return result * PRIME + (rank == null ? 43 : rank.hashCode());
	}

	@Override
	public String toString()
	{
		return "ClanMemberImpl(getName=" + getName() + ", getRank=" + getRank() + ")";
	}

	public ClanMemberView(ClanSettingsImpl clan, int index)
	{
		this.clan = clan;
		this.index = index;
	}
}

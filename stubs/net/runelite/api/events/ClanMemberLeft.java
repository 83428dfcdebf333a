// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;

/**
 * Posted when a player leaves a clan channel.
 */
public final class ClanMemberLeft {
    private final ClanChannel clanChannel;
    private final ClanChannelMember clanMember;

    public ClanMemberLeft(ClanChannel clanChannel, ClanChannelMember clanMember) {
        this.clanChannel = clanChannel;
        this.clanMember = clanMember;
    }

    public ClanChannel getClanChannel() {
        return clanChannel;
    }

    public ClanChannelMember getClanMember() {
        return clanMember;
    }

    @Override
    public String toString() {
        return "ClanMemberLeft(member=" + clanMember.getName() + ", channel=" + clanChannel.getName() + ")";
    }
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

/**
 * Posted when a player joins the friends chat.
 */
public final class FriendsChatMemberJoined {
    private final FriendsChatMember member;

    public FriendsChatMemberJoined(FriendsChatMember member) {
        this.member = member;
    }

    public FriendsChatMember getMember() {
        return member;
    }

    @Override
    public String toString() {
        return "FriendsChatMemberJoined(member=" + member.getName() + ", rank=" + member.getRank() + ")";
    }
}

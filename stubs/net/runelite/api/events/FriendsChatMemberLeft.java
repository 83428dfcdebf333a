// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

/**
 * Posted when a player leaves the friends chat.
 */
public final class FriendsChatMemberLeft {
    private final FriendsChatMember member;

    public FriendsChatMemberLeft(FriendsChatMember member) {
        this.member = member;
    }

    public FriendsChatMember getMember() {
        return member;
    }

    @Override
    public String toString() {
        return "FriendsChatMemberLeft(member=" + member.getName() + ")";
    }
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

import net.runelite.api.Nameable;

/**
 * Posted when the player removes a friend or an ignored player.
 */
public final class RemovedFriend {
    private final Nameable nameable;

    public RemovedFriend(Nameable nameable) {
        this.nameable = nameable;
    }

    public Nameable getNameable() {
        return nameable;
    }

    @Override
    public String toString() {
        return "RemovedFriend(name=" + nameable.getName() + ")";
    }
}

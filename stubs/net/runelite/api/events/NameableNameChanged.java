// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

import net.runelite.api.Nameable;

/**
 * Posted when an entry of a social list gets a new name or previous name.
 */
public final class NameableNameChanged {
    private final Nameable nameable;

    public NameableNameChanged(Nameable nameable) {
        this.nameable = nameable;
    }

    public Nameable getNameable() {
        return nameable;
    }

    @Override
    public String toString() {
        return "NameableNameChanged(name=" + nameable.getName() + ", prevName=" + nameable.getPrevName() + ")";
    }
}

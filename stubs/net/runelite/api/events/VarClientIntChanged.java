// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when a client variable of the integer kind changes.
 */
public final class VarClientIntChanged {
    private final int index;

    public VarClientIntChanged(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "VarClientIntChanged(index=" + index + ")";
    }
}

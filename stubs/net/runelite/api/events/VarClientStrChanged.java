// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when a client variable of the string kind changes.
 */
public final class VarClientStrChanged {
    private final int index;

    public VarClientStrChanged(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "VarClientStrChanged(index=" + index + ")";
    }
}

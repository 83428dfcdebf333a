// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when a volume setting changes.
 */
public final class VolumeChanged {
    public enum Type {
        MUSIC, EFFECTS, AREA
    }

    private final Type type;

    public VolumeChanged(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "VolumeChanged(type=" + type + ")";
    }
}

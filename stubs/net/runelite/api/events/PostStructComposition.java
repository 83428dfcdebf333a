// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted after a struct definition is loaded, so the host can look at it.
 */
public final class PostStructComposition {
    private Object structComposition;

    public Object getStructComposition() {
        return structComposition;
    }

    public void setStructComposition(Object structComposition) {
        this.structComposition = structComposition;
    }

    @Override
    public String toString() {
        return "PostStructComposition(structComposition=" + structComposition + ")";
    }
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when a spot animation is created on a tile.
 */
public final class GraphicsObjectCreated {
    private final net.runelite.api.GraphicsObject graphicsObject;

    public GraphicsObjectCreated(net.runelite.api.GraphicsObject graphicsObject) {
        this.graphicsObject = graphicsObject;
    }

    public net.runelite.api.GraphicsObject getGraphicsObject() {
        return graphicsObject;
    }

    @Override
    public String toString() {
        return "GraphicsObjectCreated(graphicsObject=" + graphicsObject + ")";
    }
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.hooks;

/**
 * The host's event bus, handed to the client with its start.
 */
public interface Callbacks {
    /** Delivers an event to the host's listeners at once. */
    void post(Object event);

    /** Delivers an event after the current client tick. */
    void postDeferred(Object event);

    /** Told by the client when its tick has ended: the events posted deferred in it are delivered now. */
    default void tick() {
    }

    /** Paints the client's finished frame at (x, y) of the graphics, with the host's overlays. */
    void draw(net.runelite.api.MainBufferProvider mainBufferProvider, java.awt.Graphics graphics, int x, int y);

    /** Called once a frame after overhead text is drawn, so plug-ins can draw above it. */
    void drawAboveOverheads();
}

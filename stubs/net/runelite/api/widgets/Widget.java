// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.widgets;

/**
 * An interface component as the host sees it.
 */
public interface Widget {
    void setSpriteId(int spriteId);
}

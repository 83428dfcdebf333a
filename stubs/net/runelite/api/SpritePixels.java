// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A true-colour sprite as the host sees it.
 */
public interface SpritePixels {
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * One entry of the right-click menu.
 */
public interface MenuEntry {
    MenuAction getType();
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * An entry of the ignore list.
 */
public interface Ignore extends Nameable {
}

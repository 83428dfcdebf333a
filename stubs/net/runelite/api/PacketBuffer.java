// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * The buffer that game packets are read from and written to.
 */
public interface PacketBuffer {
}

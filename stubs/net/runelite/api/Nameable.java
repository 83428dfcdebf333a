// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * Something with a name and maybe a previous name: a friend, an ignored player, a channel member.
 */
public interface Nameable extends Comparable {
    String getName();

    String getPrevName();
}

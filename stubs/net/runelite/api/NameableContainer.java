// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A bounded list of named entries: the friends list, the ignore list, a friends chat.
 */
public interface NameableContainer {
    int getCount();

    int getSize();

    Nameable[] getMembers();

    Nameable findByName(String name);
}

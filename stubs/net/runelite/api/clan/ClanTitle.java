// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.clan;

/**
 * The title a clan gives to one of its ranks.
 */
public final class ClanTitle {
    private final int id;
    private final String name;

    public ClanTitle(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ClanTitle(id=" + id + ", name=" + name + ")";
    }
}

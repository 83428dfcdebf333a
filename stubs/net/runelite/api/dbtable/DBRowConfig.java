// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.dbtable;

/**
 * A row of a database table.
 */
public interface DBRowConfig {
    int getTableID();
}

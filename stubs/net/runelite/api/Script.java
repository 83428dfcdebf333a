// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A compiled client script.
 */
public interface Script {
    int[] getInstructions();

    int[] getIntOperands();
}

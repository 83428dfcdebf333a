// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted before the client searches item names for the offer screen; a listener that consumes
 * it supplies the results itself.
 */
public class GrandExchangeSearched {
    private boolean consumed;

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * State of one offer slot.
 */
public enum GrandExchangeOfferState {
    EMPTY,
    BUYING,
    BOUGHT,
    SELLING,
    SOLD,
    CANCELLED_BUY,
    CANCELLED_SELL
}

// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * One offer slot: the item, its price, how much of it is done, and its state.
 */
public interface GrandExchangeOffer {
    int getQuantitySold();

    int getItemId();

    int getTotalQuantity();

    int getPrice();

    int getSpent();

    GrandExchangeOfferState getState();
}

/*
 * Feeds offer records through PacketDispatcher.OFFER and checks each slot's state and the values
 * that the offer script ops push. It also feeds a trade history and reorders it with the sort
 * script, and runs CacheFiles.searchItems over item definitions placed straight into
 * ItemDefinition.cache. start() sets the item archive aside and empties the cache and the search
 * results, so definitions come only from define() or the default one. stop() restores the archive,
 * empties the cache, zeroes the item count and puts a fresh OfferSlot in all eight slots.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.GrandExchangeOffer;
import net.runelite.api.GrandExchangeOfferState;
import net.runelite.api.events.GrandExchangeSearched;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The offers (the server's offer packets, read back by the offer script ops) and the item search
 * by name over the item definitions.
 */
class GrandExchangeTest {

    /** SceneRegion.instanceCount is kept multiplied; this stores a stack size of 1. */
    static final int ONE_ON_STACK = (int) 2610288537L;

    /**
     * Recording host; the search tests count the GrandExchangeSearched events it receives.
     */
    SocialWire.Host host;
    Archive items;

    @BeforeEach
    void start() {
        host = SocialWire.host();
        // Saved here and restored in stop(), because the tests run with no archive.
        items = ItemDefinition.archive;
        ItemDefinition.archive = null;
        ObjectCache.clear(ItemDefinition.cache);
        StringEntry.searchResults = null;
        Pool.searchResultCount = 0;
    }

    @AfterEach
    void stop() {
        client.callbacks = null;
        ItemDefinition.archive = items;
        ObjectCache.clear(ItemDefinition.cache);
        WorldInfo.itemCount = 0;
        for (int slot = 0; slot < 8; ++slot) {
            client.grandExchangeOffers[slot] = new OfferSlot();
        }
    }

    static void offer(int slot, int flags, int item, int price, int total, int done, int spent) {
        // Slot and flags as bytes, the item as a short, then price, total, done and spent as ints,
        // in the same order as the parameters.
        new SocialWire().b(slot).b(flags).s(item).i(price).i(total).i(done).i(spent).dispatch(PacketDispatcher.OFFER);
    }

    /** Runs an offer script op on a slot and gives what it pushed. */
    static int scriptOp(int opcode, int slot) {
        // The op reads the slot from the int stack; a stack size of one makes index 0 the top.
        IntStack.intStack[0] = slot;
        SceneRegion.instanceCount = ONE_ON_STACK;
        // The op must report 1; its pushed value overwrites index 0, which is what this returns.
        assertEquals(1, OverlayDefinition.executeScript(opcode, null, false, 1221891466));
        return IntStack.intStack[0];
    }

    @Test
    void theOffersArriveAndShowStateQuantitiesAndPrice() {
        // Flags 2 with 40 of 100 done is a buy still in progress.
        offer(3, 2, 1205, 90, 100, 40, 3600);
        GrandExchangeOffer offer = client.grandExchangeOffers[3];
        assertEquals(GrandExchangeOfferState.BUYING, offer.getState());
        assertEquals(1205, scriptOp(3904, 3), "item");
        assertEquals(90, scriptOp(3905, 3), "price");
        assertEquals(100, scriptOp(3906, 3), "total");
        assertEquals(40, scriptOp(3907, 3), "done");
        assertEquals(3600, scriptOp(3908, 3), "spent");
        assertEquals(0, scriptOp(3903, 3), "a buy offer");
        assertEquals(1, scriptOp(3911, 3), "in progress");

        // 8 | 5 = 13: the sell bit 8 with state 5, and done equal to total, gives SOLD.
        offer(3, 8 | 5, 1205, 90, 100, 100, 9000);
        assertEquals(GrandExchangeOfferState.SOLD, client.grandExchangeOffers[3].getState());
        assertEquals(1, scriptOp(3903, 3), "a sell offer");
        assertEquals(1, scriptOp(3912, 3), "done");
        // Slot 0 got no record, so it keeps its fresh OfferSlot and reads EMPTY.
        assertEquals(GrandExchangeOfferState.EMPTY, client.grandExchangeOffers[0].getState());
        assertEquals(1, scriptOp(3910, 0), "an empty slot");
    }

    @Test
    void theStateComesFromTheDoneAndSellBitsAndTheQuantities() {
        int[][] cases = {
            {0, 0, 0}, {1, 0, 10}, {2, 3, 10}, {2 | 8, 3, 10}, {5, 10, 10}, {5 | 8, 10, 10}, {5, 3, 10}, {5 | 8, 3, 10},
        };
        GrandExchangeOfferState[] states = {
            GrandExchangeOfferState.EMPTY, GrandExchangeOfferState.BUYING, GrandExchangeOfferState.BUYING,
            GrandExchangeOfferState.SELLING, GrandExchangeOfferState.BOUGHT, GrandExchangeOfferState.SOLD,
            GrandExchangeOfferState.CANCELLED_BUY, GrandExchangeOfferState.CANCELLED_SELL,
        };
        // Flags 5 with 10 of 10 done give BOUGHT, but the same flags with 3 of 10 give
        // CANCELLED_BUY, so the quantities decide between completed and cancelled; bit 8 turns
        // each buy state into its sell state.
        for (int i = 0; i < cases.length; ++i) {
            offer(i, cases[i][0], 1, 1, cases[i][2], cases[i][1], 0);
            assertEquals(states[i], client.grandExchangeOffers[i].getState(), "flags " + cases[i][0]);
        }
        OfferSlot slot = client.grandExchangeOffers[3];
        // Slot 3 holds 2 | 8 = 10; setting state 5 keeps bit 8, which gives 13.
        OfferSlot.setStateBits(slot, 5, 0);
        assertEquals(13, slot.getFlags(), "a new state keeps the sell bit");
        // Clearing the sell flag of 13 leaves 5.
        OfferSlot.setSellFlagOf(slot, 0, 0);
        assertEquals(5, slot.getFlags(), "and the sell bit keeps the state");
    }

    @Test
    void theTradeHistoryArrivesAndTheSortScriptReordersItByEachKey() throws java.io.IOException {
        // Item 1205 as a short, a byte 1 and a count of 3 trades; each trade then has two names, a
        // world short, a long and two ints.
        SocialWire history = new SocialWire().s(1205).b(1).s(3);
        history.str("Alice").str("Bob").s(3).l(5000L).i(95).i(5);
        history.str("Bob").str("Carol").s(1).l(2000L).i(102).i(40);
        history.str("Carol").str("Alice").s(2).l(9000L).i(88).i(10);
        history.dispatch(PacketDispatcher.TRADE_HISTORY);
        assertEquals(3, FloorColorLookup.offerList.offers.size());

        // The stand-in's sort button script: its argument picks price, quantity, world, age or name.
        ScriptContext sort = ScriptContext.decodeScript(java.nio.file.Files.readAllBytes(
                java.nio.file.Path.of("stubs/server/data/12/1030.dat")));
        String[] orders = {"Carol Alice Bob", "Alice Carol Bob", "Bob Carol Alice", "Bob Alice Carol", "Alice Bob Carol"};
        for (int key = 0; key < orders.length; ++key) {
            // Each run sorts the list left by the previous one, and every expected order is
            // ascending: key 0 by the first int (88, 95, 102), key 1 by the second (5, 10, 40),
            // key 2 by world (1, 2, 3), key 3 by the long (2000, 5000, 9000) and key 4 by the
            // first name.
            InterfaceTest.run(java.util.Map.of(1030, sort), 1030, key);
            assertNull(Sender.lastError);
            List<String> names = new ArrayList<>();
            for (Object trade : FloorColorLookup.offerList.offers) {
                names.add(((EasingMath) trade).name);
            }
            assertEquals(orders[key], String.join(" ", names), "key " + key);
        }
        // Clears the static list so that later tests start without this history.
        FloorColorLookup.offerList = null;
    }

    /** An item definition file: name, then tradable, then a note link. */
    static byte[] item(String name, boolean tradable, int noteOf) {
        // Opcode 2 with the name, opcode 6 when tradable, opcode 7 with the linked item id and a
        // second short, and 0 to end the definition.
        SocialWire wire = new SocialWire().b(2).str(name);
        if (tradable) {
            wire.b(6);
        }
        if (noteOf >= 0) {
            wire.b(7).s(noteOf).s(90);
        }
        return wire.b(0).body();
    }

    static void define(int id, byte[] file) {
        ItemDefinition item = new ItemDefinition();
        // The id is set before decoding, and the definition is cached under it, so forId returns
        // it without an archive.
        item.id = id;
        item.decode(new Buffer2(file));
        ObjectCache.put(ItemDefinition.cache, item, id);
    }

    static List<String> results() {
        List<String> names = new ArrayList<>();
        // Turns each id in searchResults back into its definition's name, keeping the search's
        // order.
        for (int i = 0; i < Pool.searchResultCount * -1121909987; ++i) {
            names.add(ItemDefinition.forId(StringEntry.searchResults[i]).name);
        }
        return names;
    }

    @Test
    void searchingListsTheMatchingTradableItemsSortedByName() {
        define(0, item("Iron sword", true, -1));
        define(1, item("Bronze dagger", true, -1));
        define(2, item("bronze Sword", true, -1));
        define(3, item("Swordfish", true, -1));
        define(4, item("Old sword", false, -1));
        define(5, item("Bronze sword", true, 2));
        // Sets the item count so the search covers ids 0 to 5.
        WorldInfo.itemCount = 6 * 1321956347;

        // Matching ignores case. With true, the untradable Old sword is left out, the note Bronze
        // sword is left out, and the rest sort by name ignoring case, which puts "bronze Sword"
        // before "Iron sword".
        CacheFiles.searchItems("SWORD", true, 0);
        assertEquals(1, host.of(GrandExchangeSearched.class).size());
        assertEquals(List.of("bronze Sword", "Iron sword", "Swordfish"), results(), "no untradable item, no note");

        // With false the untradable Old sword appears, but the note Bronze sword still does not.
        CacheFiles.searchItems("sword", false, 0);
        assertEquals(List.of("bronze Sword", "Iron sword", "Old sword", "Swordfish"), results());
    }

    @Test
    void aSearchPastTwoHundredFiftyHitsGivesNoListAndAHostCanTakeTheSearchOver() {
        // Without definition files every item is the default one, named "null".
        WorldInfo.itemCount = 250 * 1321956347;
        // Every id is the default definition, so each one matches and 250 ids give 250 hits.
        CacheFiles.searchItems("nul", false, 0);
        assertEquals(250, Pool.searchResultCount * -1121909987);

        WorldInfo.itemCount = 251 * 1321956347;
        // One hit past 250 turns the count into -1 and leaves the results null.
        CacheFiles.searchItems("nul", false, 0);
        assertEquals(-1, Pool.searchResultCount * -1121909987, "too many hits");
        assertNull(StringEntry.searchResults);

        // A marker array shows whether the consumed search replaced the results.
        short[] earlier = {7};
        StringEntry.searchResults = earlier;
        // A host that consumes the GrandExchangeSearched event keeps searchItems from writing new
        // results.
        client.callbacks = new SocialWire.Host() {
            @Override
            public void post(Object event) {
                ((GrandExchangeSearched) event).consume();
            }
        };
        CacheFiles.searchItems("nul", false, 0);
        assertArrayEquals(new short[] {7}, StringEntry.searchResults, "a consumed search leaves the results alone");
    }
}

/*
 * Uses GameViewTest's cache, frame and cleanup through one instance pointed at this test's
 * temporary directory. Ground item packets from WorldService and InventoryService go through
 * PacketDispatcher, and the tests read scene.groundItems, the three-model pile that the scene
 * graph keeps for the item's tile, the drawn pixels, or the events a SocialWire host records. One
 * test rebuilds the region twice to show what happens to items sent during a load and across a new
 * rebuild.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import net.runelite.api.events.ItemQuantityChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;
import server.InventoryService;
import server.WorldService;

/**
 * Ground items in the game view: the stand-in's ground-item packets (added, removed, a new
 * count), through the dispatcher, to the pile the scene graph draws on the item's tile.
 */
class GroundItemViewTest {

    /** A colour nothing else in the frame has, painted on the item's tile. */
    static final int MARK = 0xe0e020;
    /** The item's view tile (the stand-in's coins, two tiles west and two north of the player). */
    static final int X = WorldService.ITEM_X - 3168;
    /**
     * World minus 3168 gives the view tile, as 3219 - 3168 = 51 for the tile the first test
     * paints.
     */
    static final int Y = WorldService.ITEM_Y - 3168;

    @TempDir
    File directory;

    /**
     * Cache, frame and cleanup come from this instance, its directory replaced by this test's
     * before cache() runs.
     */
    final GameViewTest view = new GameViewTest();

    @BeforeEach
    void cache() {
        view.directory = directory;
        view.cache();
    }

    @AfterEach
    void forget() {
        view.forget();
    }

    static void send(int opcode, int x, int y, int itemId, int quantity) {
        // Add and remove share this body of tile, id and quantity; only the opcode tells them
        // apart.
        byte[] body = WorldService.groundItem(x, y, itemId, quantity);
        PacketDispatcher.dispatch(opcode, RegionRebuildTest.packet(body), body.length);
    }

    @Test
    void anItemSentIsDrawnOnItsTileAndGoesWhenRemoved() throws InterruptedException {
        // the stand-in's coins, on view tile (51, 53), world (3219, 3221)
        Scene scene = GameViewTest.enter(new byte[] {0});
        // Painting the tile a colour found nowhere else lets the pixel under the item be traced
        // back to this tile.
        scene.scene.setTilePaint(0, 51, 53, GameViewTest.GRASS, MARK, 1);
        GameView.draw(view.frame);
        int[] empty = view.frame.pixels.clone();

        send(PacketDispatcher.GROUND_ITEM_ADD, 3219, 3221, WorldService.ITEM_ID, WorldService.ITEM_QUANTITY);
        GameView.draw(view.frame);
        // the item's lowest pixel, where it stands, lies on its tile as the ground was drawn
        int lowest = -1;
        int changed = 0;
        // Only the view area is scanned, with the frame's width as stride; rows run top down, so
        // the last differing index lies on the lowest changed row.
        for (int y = 0; y < GameView.VIEW_HEIGHT; ++y) {
            for (int x = 0; x < GameView.VIEW_WIDTH; ++x) {
                int index = y * view.frame.getWidth() + x;
                if (view.frame.pixels[index] != empty[index]) {
                    lowest = index;
                    ++changed;
                }
            }
        }
        assertTrue(changed > 50, "the item's model is drawn");
        // lowest is read only after changed > 50 has passed, so it is never -1 here.
        assertEquals(MARK, empty[lowest], "on the item's tile");

        send(PacketDispatcher.GROUND_ITEM_REMOVE, 3219, 3221, WorldService.ITEM_ID, WorldService.ITEM_QUANTITY);
        GameView.draw(view.frame);
        // With the item gone, every pixel matches the frame drawn before it arrived.
        assertArrayEquals(empty, view.frame.pixels, "the item is gone");
    }

    /** The item ids of the tile's pile, top first. */
    static int[] pile(Scene scene) {
        EventSender.ItemPile pile = scene.scene.itemPileAt(0, X, Y);
        // null when the tile has no pile; otherwise each empty slot reads -1.
        if (pile == null) {
            return null;
        }
        ModelBase[] items = {pile.top, pile.middle, pile.bottom};
        int[] ids = new int[3];
        for (int i = 0; i < 3; ++i) {
            ids[i] = items[i] == null ? -1 : ((GroundItem) items[i]).getId();
        }
        return ids;
    }

    @Test
    void thePileShowsTheLastThreeItemsDroppedTheNewestOnTop() throws InterruptedException {
        Scene scene = GameViewTest.enter(new byte[] {0});
        for (int id = 1; id <= 4; ++id) {
            // Four items, ids 1 to 4 with quantity 1 each, dropped on the same tile.
            send(PacketDispatcher.GROUND_ITEM_ADD, WorldService.ITEM_X, WorldService.ITEM_Y, id, 1);
        }
        // Only three slots: 4, the newest, on top, and 1 still on the tile but out of the pile, as
        // the removal below shows.
        assertArrayEquals(new int[] {4, 3, 2}, pile(scene));
        send(PacketDispatcher.GROUND_ITEM_REMOVE, WorldService.ITEM_X, WorldService.ITEM_Y, 4, 1);
        assertArrayEquals(new int[] {3, 2, 1}, pile(scene));
        // an item of another quantity is not the one removed
        send(PacketDispatcher.GROUND_ITEM_REMOVE, WorldService.ITEM_X, WorldService.ITEM_Y, 3, 2);
        assertArrayEquals(new int[] {3, 2, 1}, pile(scene));
        for (int id = 1; id <= 3; ++id) {
            send(PacketDispatcher.GROUND_ITEM_REMOVE, WorldService.ITEM_X, WorldService.ITEM_Y, id, 1);
        }
        assertNull(pile(scene));
        // With the last item gone, the tile's entry becomes null rather than an empty list.
        assertNull(scene.groundItems[0][X][Y]);
    }

    @Test
    void aNewCountChangesThePileTheHostHearingTheOldAndTheNewCountFirst() throws InterruptedException {
        Scene scene = GameViewTest.enter(new byte[] {0});
        // The host keeps what is posted to it in events.
        SocialWire.Host host = SocialWire.host();
        send(PacketDispatcher.GROUND_ITEM_ADD, WorldService.ITEM_X, WorldService.ITEM_Y, WorldService.ITEM_ID, WorldService.ITEM_QUANTITY);
        GroundItem item = (GroundItem) scene.groundItems[0][X][Y].getFirst();
        // The count packet names the old quantity and the new one, 40; a pile matches only when
        // its id and current quantity agree.
        byte[] count = InventoryService.groundItemCount(WorldService.ITEM_X, WorldService.ITEM_Y, WorldService.ITEM_ID, WorldService.ITEM_QUANTITY, 40);
        PacketDispatcher.dispatch(PacketDispatcher.GROUND_ITEM_COUNT, new Buffer2(count), count.length);

        ItemQuantityChanged event = (ItemQuantityChanged) host.events.get(0);
        assertSame(item, event.getItem());
        assertEquals(WorldService.ITEM_QUANTITY, event.getOldQuantity());
        assertEquals(40, event.getNewQuantity());
        assertEquals(40, item.getQuantity());
        // a count for another old quantity is not this pile's
        PacketDispatcher.dispatch(PacketDispatcher.GROUND_ITEM_COUNT, new Buffer2(count), count.length);
        assertEquals(1, host.events.size());
        assertEquals(40, item.getQuantity());
        send(PacketDispatcher.GROUND_ITEM_REMOVE, WorldService.ITEM_X, WorldService.ITEM_Y, WorldService.ITEM_ID, 40);
        assertNull(scene.groundItems[0][X][Y], "the pile of the new count is the one removed");
    }

    @Test
    void anItemSentWhileTheRegionLoadsIsShownOnceLoadedAndANewRebuildDropsIt() throws InterruptedException {
        Scene scene = GameViewTest.enter(new byte[] {0});
        byte[] rebuild = WorldService.rebuildRegion(new WorldService.Walker(GameViewTest.SLOT, "anna", 3222, 3218), false);
        // Rebuilt with false, the client stays in state 25, loading, until finishLoad.
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(rebuild), rebuild.length);
        assertEquals(25, client.getState());
        // Sent during the load; the pile appears only after finishLoad has put the state back to
        // 30.
        send(PacketDispatcher.GROUND_ITEM_ADD, WorldService.ITEM_X, WorldService.ITEM_Y, ConfigData.ITEM_COINS, 5);
        RegionRebuildTest.finishLoad();
        assertEquals(30, client.getState());
        assertNotNull(scene.groundItems[0][X][Y]);
        assertArrayEquals(new int[] {ConfigData.ITEM_COINS, -1, -1}, pile(scene));

        // A second rebuild of the same region clears the item even though the area has not
        // changed.
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(rebuild), rebuild.length);
        RegionRebuildTest.finishLoad();
        assertNull(scene.groundItems[0][X][Y], "the items of the region before go");
        assertNull(pile(scene));
    }
}

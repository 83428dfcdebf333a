// Stand-in for the game server: the player's inventory and stats.
package server;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * After login the player's inventory (container INVENTORY: a sword, a dagger and five fish) and
 * its stats (every skill at level 1, hitpoints at WorldService.HITPOINTS). The coins the player
 * takes from the ground (WorldService) go into the inventory, onto the coins there or into the
 * first empty slot; a hit ("hit N", WorldService) lowers the hitpoints stat; a chat line "drop N"
 * sets the coins pile on the ground to N, or puts down a new pile of N where the last was taken.
 *
 * <p>The encoders are public so that the client's tests decode the bytes the stand-in sends.
 */
public final class InventoryService implements GameServer.Service {

    /** The inventory's container id and its slots. */
    public static final int INVENTORY = 93;
    public static final int SLOTS = 28;
    /** The items in the inventory after login: item id and amount, a slot each. */
    static final int[][] START_ITEMS = {{0, 1}, {3, 1}, {4, 5}};
    /** The skills (the client's Skill order), hitpoints among them, and its experience at level 10. */
    public static final int SKILLS = 24;
    public static final int HITPOINTS = 3;
    static final int HITPOINTS_EXPERIENCE = 1154;

    final GameServer server;
    /** Each session's inventory: item ids (-1 for empty) and amounts, and the hitpoints last sent. */
    final Map<GameServer.Session, Inventory> inventories = new ConcurrentHashMap<>();

    static final class Inventory {
        final int[] ids = new int[SLOTS];
        final int[] amounts = new int[SLOTS];
        int hitpoints = WorldService.HITPOINTS;

        Inventory() {
            Arrays.fill(ids, -1);
            for (int slot = 0; slot < START_ITEMS.length; ++slot) {
                ids[slot] = START_ITEMS[slot][0];
                amounts[slot] = START_ITEMS[slot][1];
            }
        }

        /** Puts amount of item on the slot that holds it or the first empty one; the slot, or -1 when full. */
        int add(int item, int amount) {
            int slot = 0;
            while (slot < SLOTS && ids[slot] != item) {
                ++slot;
            }
            if (slot == SLOTS) {
                slot = 0;
                while (slot < SLOTS && ids[slot] != -1) {
                    ++slot;
                }
                if (slot == SLOTS) {
                    return -1;
                }
            }
            ids[slot] = item;
            amounts[slot] += amount;
            return slot;
        }
    }

    InventoryService(GameServer server) {
        this.server = server;
    }

    @Override
    public void loggedIn(GameServer.Session session) throws IOException {
        Inventory inventory = new Inventory();
        inventories.put(session, inventory);
        session.sendPacket(PacketDispatcher.UPDATE_INV_FULL, inventoryFull(INVENTORY, inventory.ids, inventory.amounts));
        for (int skill = 0; skill < SKILLS; ++skill) {
            session.sendPacket(PacketDispatcher.UPDATE_STAT, skill == HITPOINTS
                ? stat(skill, inventory.hitpoints, WorldService.HITPOINTS, HITPOINTS_EXPERIENCE) : stat(skill, 1, 1, 0));
        }
    }

    @Override
    public void loggedOut(GameServer.Session session) {
        inventories.remove(session);
    }

    @Override
    public void tick(GameServer.Session session) throws IOException {
        WorldService.Walker walker = server.walker(session);
        Inventory inventory = inventories.get(session);
        if (walker == null || inventory == null) {
            return;
        }
        if (walker.itemsTaken > 0) {
            int slot = inventory.add(WorldService.ITEM_ID, walker.itemsTaken);
            walker.itemsTaken = 0;
            if (slot >= 0) {
                session.sendPacket(PacketDispatcher.UPDATE_INV_PARTIAL,
                    inventorySlot(INVENTORY, slot, inventory.ids[slot], inventory.amounts[slot]));
                System.out.println("inventory: " + walker.name + " has " + inventory.amounts[slot] + " of item "
                    + inventory.ids[slot] + " in slot " + slot);
            }
        }
        if (walker.hitpoints != inventory.hitpoints) {
            inventory.hitpoints = walker.hitpoints;
            session.sendPacket(PacketDispatcher.UPDATE_STAT, stat(HITPOINTS, walker.hitpoints, WorldService.HITPOINTS, HITPOINTS_EXPERIENCE));
            System.out.println("stat: " + walker.name + " hitpoints " + walker.hitpoints + "/" + WorldService.HITPOINTS);
        }
    }

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.REQUEST_TYPE) {
            return false;
        }
        String[] words = ChatService.text(body).trim().split("\\s+");
        WorldService.Walker walker = server.walker(session);
        if (walker != null && words.length == 2 && words[0].equalsIgnoreCase("drop") && words[1].matches("[1-9]\\d{0,8}")) {
            int quantity = Integer.parseInt(words[1]);
            if (walker.itemTaken) {
                walker.itemTaken = false;
                session.sendPacket(WorldService.GROUND_ITEM_ADD,
                    WorldService.groundItem(WorldService.ITEM_X, WorldService.ITEM_Y, WorldService.ITEM_ID, quantity));
            } else {
                session.sendPacket(PacketDispatcher.GROUND_ITEM_COUNT,
                    groundItemCount(WorldService.ITEM_X, WorldService.ITEM_Y, WorldService.ITEM_ID, walker.itemQuantity, quantity));
            }
            walker.itemQuantity = quantity;
            System.out.println("drop: " + walker.name + " coins pile of " + quantity);
        }
        return false;
    }

    /** UPDATE_INV_FULL's body: the container, the slot count, per slot the item id plus one and the amount. */
    public static byte[] inventoryFull(int container, int[] ids, int[] amounts) {
        GameServer.Writer out = new GameServer.Writer();
        out.writeShort(container);
        out.writeShort(ids.length);
        for (int slot = 0; slot < ids.length; ++slot) {
            out.writeShort(ids[slot] + 1);
            out.writeInt(amounts[slot]);
        }
        return out.toArray();
    }

    /** UPDATE_INV_PARTIAL's body for one slot: the container, the slot, the item id plus one and the amount. */
    public static byte[] inventorySlot(int container, int slot, int id, int amount) {
        GameServer.Writer out = new GameServer.Writer();
        out.writeShort(container);
        out.writeShort(slot);
        out.writeShort(id + 1);
        out.writeInt(amount);
        return out.toArray();
    }

    /** UPDATE_STAT's body: the skill, the boosted and the real level, the experience. */
    public static byte[] stat(int skill, int boosted, int real, int experience) {
        GameServer.Writer out = new GameServer.Writer();
        out.writeByte(skill);
        out.writeByte(boosted);
        out.writeByte(real);
        out.writeInt(experience);
        return out.toArray();
    }

    /**
     * GROUND_ITEM_COUNT's body for world tile (x, y) of plane 0: the ground-item packets' place,
     * item id and old quantity (WorldService.groundItem), then the new quantity in the same order.
     */
    public static byte[] groundItemCount(int x, int y, int itemId, int oldQuantity, int newQuantity) {
        byte[] item = WorldService.groundItem(x, y, itemId, oldQuantity);
        byte[] count = WorldService.groundItem(x, y, itemId, newQuantity);
        byte[] body = Arrays.copyOf(item, item.length + 4);
        System.arraycopy(count, 5, body, item.length, 4);
        return body;
    }
}

/*
 * Drives item-container and stat packets through PacketDispatcher.dispatch and checks three
 * things: the container tables, the client's skill arrays, and the events the host records. It
 * also checks the text that the hooks of interface 100 write into components 30 to 32. install
 * rebuilds the config archive, the scene controller and the script archive before each test, then
 * dispatches one TICK and clears the host's events, so each test counts only its own events.
 * Container events reach the host only at a TICK, while a stat event arrives as soon as its packet
 * is dispatched. The hook tests go through frame(), whose input pass queues hooks and whose
 * InterfaceLoop.tick runs them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.runelite.api.Skill;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.events.StatChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;
import server.InventoryService;

/**
 * Item containers and stats: the stand-in's packets through the dispatcher into the containers
 * and the skill arrays, the host's events, a chat line's transmit cycle, and the transmit hooks
 * of interface 100 (stubs/server/data/3/100/30..32) that show them; then the rules under them:
 * the container readers and their misses, and the hooks' trigger lists.
 */
class InventoryTest {

    /**
     * Taken from InventoryService so that the packets built there and the lookups made here name
     * the same container and skill.
     */
    static final int INVENTORY = InventoryService.INVENTORY;
    static final int HITPOINTS = InventoryService.HITPOINTS;

    /**
     * Records every event the client hands the host; a new one is made for each test in install.
     */
    SocialWire.Host host;

    @TempDir
    File directory;

    @BeforeEach
    void install() {
        host = SocialWire.host();
        ResourcePaths.rootDir = directory; // where the client-variable store keeps its saved values
        // The top-level world view is built only when none exists yet, so a test that runs after
        // another in the same run reuses it.
        if (Rank.sceneContext == null) {
            CacheLoader.initTopLevel(client.worldViews);
        }
        // Only the config archive slot is filled, from ConfigData's data for archive 2; the other
        // slots of the array stay null.
        ArchiveFixture config = new ArchiveFixture();
        ConfigData.addTo(2, config.groups);
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        archives[ConfigArchives.CONFIG] = config.load();
        ConfigArchives.install(archives);
        // component() below reads the widget arrays of this controller.
        ComponentUtils.controller = new SceneController(ArchiveFixture.of(3), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        client.menuOpen = false;
        // This tick flushes any container changes still pending from setup, and clearing the list
        // drops the events it produced.
        dispatch(PacketDispatcher.TICK, new byte[0]);
        host.events.clear();
    }

    @AfterEach
    void drop() {
        // Static state is reset so that tests run after this class do not see this class's
        // controller, scripts or callbacks.
        client.callbacks = null;
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
    }

    static void dispatch(int opcode, byte[] body) {
        // The whole byte array is one packet, and its length is passed as the packet size.
        PacketDispatcher.dispatch(opcode, new Buffer2(body), body.length);
    }

    static GcMonitor container(int id) {
        // Looks the container up by its id in the GcMonitor node table.
        return (GcMonitor) NodeHashTable.findNode(GcMonitor.nodes, id);
    }

    /** The ids of the containers in the host's ItemContainerChanged events. */
    List<Integer> containersChanged() {
        // Keeps event order and keeps duplicates, so two packets for one container give two
        // entries.
        List<Integer> ids = new ArrayList<>();
        for (Object event : host.events) {
            if (event instanceof ItemContainerChanged) {
                ids.add(((ItemContainerChanged) event).getContainerId());
            }
        }
        return ids;
    }

    @Test
    void aWholeContainerReplacesEverySlotAndTheHostHearsOfItAtTheTick() {
        // The first packet fills five slots and the second only three. The second replaces slots 0
        // to 2 with 0x1, -1x0 and 4x7 and empties slots 3 and 4 to id -1, amount 0, while the
        // arrays keep their length of five.
        dispatch(PacketDispatcher.UPDATE_INV_FULL, InventoryService.inventoryFull(INVENTORY,
            new int[] {0, 3, 4, 8, 5}, new int[] {1, 1, 5, 25, 2}));
        dispatch(PacketDispatcher.UPDATE_INV_FULL, InventoryService.inventoryFull(INVENTORY,
            new int[] {0, -1, 4}, new int[] {1, 0, 7}));
        assertArrayEquals(new int[] {0, -1, 4, -1, -1}, container(INVENTORY).ids, "the slots past the new count are emptied");
        assertArrayEquals(new int[] {1, 0, 7, 0, 0}, container(INVENTORY).values);
        // Container changes wait for the next tick before the host hears of them.
        assertEquals(List.of(), containersChanged(), "not before the tick");

        dispatch(PacketDispatcher.TICK, new byte[0]);
        // Two packets for one container give two events, not one merged event.
        assertEquals(List.of(INVENTORY, INVENTORY), containersChanged(), "one for each packet");
    }

    @Test
    void changedSlotsSetThoseSlotsAndOnePastTheEndGrowsTheContainer() {
        dispatch(PacketDispatcher.UPDATE_INV_FULL, InventoryService.inventoryFull(INVENTORY, new int[] {0, 3}, new int[] {1, 1}));
        byte[] first = InventoryService.inventorySlot(INVENTORY, 1, 8, 40);
        byte[] second = InventoryService.inventorySlot(INVENTORY, 4, 4, 2);
        // The body holds the first slot packet whole and then the second without its first two
        // bytes; the dispatcher reads this as two slot updates in one packet, as the assertions
        // below show.
        byte[] both = new byte[first.length + second.length - 2];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 2, both, first.length, second.length - 2);
        dispatch(PacketDispatcher.UPDATE_INV_PARTIAL, both);

        // The container starts with two slots. Slot 1 becomes 8x40, and slot 4 (4x2) lies past
        // that end, so the arrays grow to five and slots 2 and 3 read -1 and 0.
        assertArrayEquals(new int[] {0, 8, -1, -1, 4}, container(INVENTORY).ids);
        assertArrayEquals(new int[] {1, 40, 0, 0, 2}, container(INVENTORY).values);
        dispatch(PacketDispatcher.TICK, new byte[0]);
        // One event for the full packet and one for the partial one.
        assertEquals(List.of(INVENTORY, INVENTORY), containersChanged());
    }

    @Test
    void aStatSetsTheSkillArraysAndTheHostHearsOfItAtOnce() {
        // The arguments are skill, boosted level, real level and experience, as the three asserts
        // read them back.
        dispatch(PacketDispatcher.UPDATE_STAT, InventoryService.stat(HITPOINTS, 7, 10, 1154));
        assertEquals(7, client.boostedSkillLevels[HITPOINTS]);
        assertEquals(10, client.realSkillLevels[HITPOINTS]);
        assertEquals(1154, client.skillExperiences[HITPOINTS]);
        // The event is first in the list because install cleared the list and no tick has run.
        StatChanged event = (StatChanged) host.events.get(0);
        assertEquals(Skill.HITPOINTS, event.getSkill());
        assertEquals(1154, event.getXp());
        assertEquals(10, event.getLevel());
        assertEquals(7, event.getBoostedLevel());
    }

    static Component2 component(int file) {
        // Indexed first by interface group, then by component file.
        return ComponentUtils.controller.widgetArrays[InterfaceTest.GROUP][file];
    }

    /** A frame's input pass, which queues the transmit hooks, and a tick, which runs them. */
    static void frame() {
        InterfaceTest.frame(0, -1, -1);
        InterfaceLoop.tick();
    }

    @Test
    void interface100ShowsTheInventoryAndTheHitpointsAndCountsTheChatLines() {
        InterfaceTest.open();
        dispatch(PacketDispatcher.UPDATE_INV_FULL, InventoryService.inventoryFull(INVENTORY,
            new int[] {0, 3, 4, -1, 8}, new int[] {1, 1, 5, 0, 25}));
        dispatch(PacketDispatcher.UPDATE_STAT, InventoryService.stat(HITPOINTS, 7, 10, 1154));
        dispatch(PacketDispatcher.TICK, new byte[0]);
        // The chat line comes after the tick, so it belongs to the new transmit cycle.
        dispatch(PacketDispatcher.GAME_MESSAGE, new SocialWire().b(0).str("anna: hello").body());
        frame();
        // Slots 0 to 3 are shown as id x amount, with -1x0 for the empty slot, and the fifth
        // slot's amount (25) is shown after "coins".
        assertEquals("Inventory: 0x1 3x1 4x5 -1x0, coins 25", component(30).textValue);
        assertEquals("Hitpoints: 7/10", component(31).textValue);
        // (the event queue may still hold the hooks of an interface 100 an earlier test opened)
        String runs = component(32).textValue;
        assertTrue(runs.startsWith("Chat hook runs: "), runs);
        // The count is read rather than fixed, because earlier tests may have added runs.
        int count = Integer.parseInt(runs.substring("Chat hook runs: ".length()));

        // A frame with no new chat line must leave the count unchanged.
        frame();
        assertEquals("Chat hook runs: " + count, component(32).textValue, "no new line, no new run");
        // This tick starts a new cycle, and the chat line after it makes the hook run once more.
        dispatch(PacketDispatcher.TICK, new byte[0]);
        dispatch(PacketDispatcher.GAME_MESSAGE, new SocialWire().b(0).str("anna: hit 3").body());
        frame();
        assertEquals("Chat hook runs: " + (count + 1), component(32).textValue, "a chat line of the new cycle runs it");
    }

    @Test
    void theReadersAnswerTheItemTheAmountAndTheTotalAndTheirMisses() {
        dispatch(PacketDispatcher.UPDATE_INV_FULL, InventoryService.inventoryFull(INVENTORY,
            new int[] {0, -1, 4, 4}, new int[] {1, 0, 5, 2}));
        // No packet ever creates a container with this id.
        int unknown = 4321;
        // each answer is stored in a script array (ops 44 and 46) that the test reads after
        int[][] ops = {
            {3600, INVENTORY, 2}, {3600, INVENTORY, 9}, {3600, unknown, 0},
            {3601, INVENTORY, 2}, {3601, INVENTORY, 9}, {3601, unknown, 0},
            {3602, INVENTORY, 4}, {3602, INVENTORY, -1}, {3602, unknown, 4},
        };
        // Pushes the array length before op 44. Each step pushes the array index, the container id
        // and the slot or item argument, runs the reader op, and stores the answer at that index
        // with op 46.
        InterfaceTest.Script script = new InterfaceTest.Script().op(0, ops.length).op(44, 0);
        for (int i = 0; i < ops.length; i++) {
            script.op(0, i).op(0, ops[i][1]).op(0, ops[i][2]).op(ops[i][0], 0).op(46, 0);
        }
        script.op(21, 0);
        InterfaceTest.run(Map.of(9410, script.decode(0, 0)), 9410);
        // Worked out from the container 0x1, -1x0, 4x5, 4x2: op 3600 on slot 2 gives item 4, and a
        // slot past the end or an unknown container gives -1. Op 3601 gives amount 5, then 0 for
        // both misses. Op 3602 for item 4 totals 5 + 2 = 7, and item -1 or an unknown container
        // gives 0.
        assertArrayEquals(new int[] {4, -1, -1, 5, 0, 0, 7, 0, 0}, Sender.arrays[0]);
    }

    @Test
    void anInventoryHookRunsForTheContainersOfItsTriggerListAndAStatHookForItsSkills() {
        InterfaceTest.open();
        dispatch(PacketDispatcher.UPDATE_INV_FULL, InventoryService.inventoryFull(INVENTORY, new int[] {0}, new int[] {1}));
        frame();
        // A baseline taken after one frame, so runs queued by earlier tests are already counted.
        int runs = Sender.runCount;

        // A container id and a skill (0) that are not in the hooks' trigger lists.
        dispatch(PacketDispatcher.UPDATE_INV_FULL, InventoryService.inventoryFull(INVENTORY + 1, new int[] {4}, new int[] {1}));
        dispatch(PacketDispatcher.UPDATE_STAT, InventoryService.stat(0, 2, 2, 83));
        frame();
        assertEquals(runs, Sender.runCount, "another container and another skill run nothing");

        dispatch(PacketDispatcher.UPDATE_INV_FULL, InventoryService.inventoryFull(INVENTORY, new int[] {4}, new int[] {3}));
        dispatch(PacketDispatcher.UPDATE_STAT, InventoryService.stat(HITPOINTS, 9, 10, 1154));
        frame();
        assertEquals(runs + 2, Sender.runCount, "the inventory's and the hitpoints' hooks run");
        // The new packet fills only slot 0, so the other three shown slots read -1x0 and the fifth
        // slot gives coins 0.
        assertEquals("Inventory: 4x3 -1x0 -1x0 -1x0, coins 0", component(30).textValue);
        assertEquals("Hitpoints: 9/10", component(31).textValue);
    }
}

/*
 * Checks that config definitions decode from an in-memory archive 2 built from ConfigData's
 * groups, are cached after the first lookup, and fall back to defaults when a file is absent.
 * install points the resource root at a per-test temp directory, sets a recording Host as the
 * client's callbacks and installs the archive at index 2 of ConfigArchives. Tests that add a file
 * call put then load on the archive before looking it up. uninstall drops the callbacks, gives the
 * client fresh server variables and installs an empty archive list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import net.runelite.api.events.PostStructComposition;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;

/**
 * Config definitions: the loaders get the config archive the stand-in serves (ConfigArchives),
 * decode a definition from its bytes on the first lookup and keep it in their cache.
 */
class DefinitionTest {

    /**
     * A new directory per test, so nothing written under the resource root outlasts the test.
     */
    @TempDir
    File directory;

    ArchiveFixture config;
    /**
     * Records the events the client sends to the host; the struct test counts them.
     */
    final SocialWire.Host host = new SocialWire.Host();

    @BeforeEach
    void install() {
        ResourcePaths.rootDir = directory;
        client.callbacks = host;
        config = served();
        // Only index 2, the config archive, is filled; indexes 0 and 1 stay null.
        ConfigArchives.install(new Archive[] {null, null, config});
    }

    @AfterEach
    void uninstall() {
        client.callbacks = null;
        // A fresh array, so variable bits set by the transform test do not reach the next test.
        client.serverVariables = new int[8192];
        ConfigArchives.install(new Archive[0]);
    }

    @Test
    void itemIsDecodedOnceFromTheServedArchiveAndCached() {
        ItemDefinition coins = ItemDefinition.forId(ConfigData.ITEM_COINS);
        assertEquals("Coins", coins.name);
        assertTrue(coins.stackable);
        assertEquals(1, coins.cost);
        assertEquals(5, coins.getIntParam(ConfigData.PARAM_LEVEL, -1), "the params table of opcode 249");
        // The archive's read count before the second lookup, to show the cache answers it.
        int reads = config.reads;
        assertSame(coins, ItemDefinition.forId(ConfigData.ITEM_COINS), "a second lookup is served by the cache");
        assertEquals(reads, config.reads, "without reading the archive again");
        // The item count reaches one past the highest item file, ITEM_TUNIC.
        assertEquals(ConfigData.ITEM_TUNIC + 1, WorldInfo.itemCount * -685924557, "the item search covers every item file");

        // Installing the same archive again brings a new cache, so the next lookup decodes a new
        // object.
        ConfigArchives.install(new Archive[] {null, null, config});
        assertNotSame(coins, ItemDefinition.forId(ConfigData.ITEM_COINS), "a new cache decodes its definitions again");
    }

    @Test
    void unknownOpcodesEitherStopTheDecodeOrAreSkipped() {
        // Item file 20 in group 10: opcode 2 with "Odd", then opcode 99, which no item branch
        // reads.
        config.put(10, 20, new ConfigData.Def().op(2).str("Odd").op(99).end()).load();
        assertThrows(RuntimeException.class, () -> ItemDefinition.forId(20), "an item opcode nobody reads fails loudly");

        // A sequence opcode without a branch reads nothing: the byte after it is the next opcode.
        config.put(12, 20, new ConfigData.Def().op(18).op(5).u8(7).end()).load();
        assertEquals(7, AnimSequence.getAnimSequenceById(20).priority * -1232992871);
    }

    @Test
    void aMissingFileGivesTheDefaultsAndANoteTakesItsLinkedItem() {
        // Item 30 has no file, so it takes the defaults: name "null", cost 1, not tradable.
        ItemDefinition missing = ItemDefinition.forId(30);
        assertEquals("null", missing.name);
        assertEquals(1, missing.cost);
        assertFalse(missing.tradable);
        assertSame(missing, ItemDefinition.forId(30), "a missing id is cached too");

        // Opcode 7 carries two ids, the linked item (coins) and the template 30; the note copies
        // its name and stacking from coins.
        config.put(10, 31, new ConfigData.Def().op(7).u16(ConfigData.ITEM_COINS).u16(30).end()).load();
        ItemDefinition note = ItemDefinition.forId(31);
        assertEquals("Coins", note.name, "a note is named after its linked item");
        assertTrue(note.stackable, "and stacks");
        assertEquals(30, note.noteTemplate * -1756350359);

        // Location 40 has no file, so these are the defaults for size, blocking and interaction.
        Definition location = LoadMode2.loadDefinition(40, 239270537);
        assertEquals(1, location.sizeX * 1444253843);
        assertEquals(2, location.blockType * -1716393177, "a location blocks its tile unless it says otherwise");
        assertEquals(0, location.interactType * 474403367, "without models it is not interactive");
        assertEquals(1, LoadMode2.loadDefinition(ConfigData.LOC_TREE, 239270537).interactType * 474403367,
                "a plain object (model type 10) is");
    }

    @Test
    void transformsFollowTheirVariableBits() {
        Definition gate = LoadMode2.loadDefinition(ConfigData.LOC_GATE, 239270537);
        assertEquals(ConfigData.LOC_DOOR, gate.resolve((byte) 0).id * 1047437829);
        // 0b10 | 1 is 3; it resolves like 1, which shows bit 1 is not read.
        client.serverVariables[ConfigData.VAR_GATE] = 0b10 | 1;
        assertEquals(ConfigData.LOC_DOOR_OPEN, gate.resolve((byte) 0).id * 1047437829, "only bit 0 counts");

        ConfigDefinition shifter = ConfigDefinition.lookup(ConfigData.NPC_SHAPESHIFTER, (byte) 0);
        client.serverVariables[ConfigData.VAR_SHAPESHIFTER] = 1;
        ConfigDefinition chicken = shifter.resolveVariant((byte) 0);
        assertEquals("Chicken", chicken.name);
        assertEquals(1, chicken.levelValue * 96908317);
        assertArrayEquals(new String[] {null, "Attack", null, null, null}, chicken.actions);
        client.serverVariables[ConfigData.VAR_SHAPESHIFTER] = 3;
        // The value 3 is past the listed variants, and the last variant is none, so nothing is
        // resolved.
        assertNull(shifter.resolveVariant((byte) 0), "past the listed variants the last one (none) is shown");
        assertFalse(shifter.isBlocking(0), "so the NPC is not placed");
    }

    @Test
    void structsRowsTablesAndSpotAnimationsComeFromTheirGroups() {
        StructDefinition first = EdgeList.loadComposition(ConfigData.STRUCT_FIRST, 0);
        assertEquals(10, first.getIntParam(ConfigData.PARAM_LEVEL, -1));
        assertEquals("First", first.getStringParam(ConfigData.PARAM_LABEL, ""));
        // Key 99 is not in the struct's params, so the given fallback comes back.
        assertEquals("none", first.getStringParam(99, "none"), "an absent param gives the fallback");
        assertSame(first, EdgeList.loadComposition(ConfigData.STRUCT_FIRST, 0));
        assertEquals(1, host.events.stream().filter(e -> e instanceof PostStructComposition).count(),
                "the host hears of a struct once, when it is decoded");
        assertEquals(ConfigData.STRUCT_FIRST, first.getId());

        ConfigDef row = ConfigDef.loadById(ConfigData.ROW_IRON);
        assertEquals(0, row.getTableID());
        // Column 0 of the row holds 200 and column 1 holds "Iron".
        assertArrayEquals(new Object[] {200}, row.getValues(0, (byte) 1));
        assertArrayEquals(new Object[] {"Iron"}, row.getValues(1, (byte) 1));

        assertEquals("Corporal", LoadMode.loadDefinition(ConfigData.ENUM_RANK_TITLES, 0).getStringValue(1));
        // Key 9 is not in the enum, so the empty string comes back.
        assertEquals("", LoadMode.loadDefinition(ConfigData.ENUM_RANK_TITLES, 0).getStringValue(9));

        ObjectDefinition2 spot = DefinitionLoader.getDefinition(ConfigData.SPOT_LIFT, -1759384637);
        assertEquals(0, spot.textureId * 158714689, "the sequence the spot animation plays");
        // Spot animation 7 has no file; its default is -1.
        assertEquals(-1, DefinitionLoader.getDefinition(7, -1759384637).textureId * 158714689);

        assertEquals(0xc8b478, SortByLevelComparator.loadDefinition(ConfigData.UNDERLAY_SAND, -700000000).stage * -408458623);
    }

    /** Archive 2 as the stand-in serves it: the groups ConfigData writes. */
    static ArchiveFixture served() {
        ArchiveFixture config = new ArchiveFixture();
        ConfigData.addTo(2, config.groups);
        // load runs after the groups are written, as each test does after put, so the files become
        // readable.
        return config.load();
    }
}

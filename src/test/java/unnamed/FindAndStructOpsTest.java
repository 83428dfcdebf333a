/*
 * Runs scripts through InterfaceTest's interface loader and script runner, using the config
 * archive from DefinitionTest, and checks ops 3700-3702 by their effects on components, the two
 * component slots, the server variables, both stacks and the host's events. Before each test,
 * install() points the resource root at a fresh temporary directory, routes callbacks to a
 * recording host and installs the config, interface and script archives. drop() resets those
 * statics so no slot, variable or archive carries into another test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.Map;
import net.runelite.api.events.PostStructComposition;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;

/**
 * Script ops 3700-3702: the find-component op keeps the component it finds in the slot its
 * operand names, and the struct param ops read a struct of the config archive; the stand-in's
 * interface 100 uses both in the onLoad script 1080 of its file 36.
 */
class FindAndStructOpsTest {

    /**
     * Shares InterfaceTest's group id, so widgetArrays[GROUP] is the interface that
     * InterfaceTest.open() loads.
     */
    static final int GROUP = InterfaceTest.GROUP;

    @TempDir
    File directory;

    /**
     * Records everything posted to client.callbacks; the int param test counts the struct events
     * in it.
     */
    final SocialWire.Host host = new SocialWire.Host();

    @BeforeEach
    void install() {
        ResourcePaths.rootDir = directory;
        client.callbacks = host;
        // The config archive sits at index 2, with indices 0 and 1 left empty.
        ConfigArchives.install(new Archive[] {null, null, DefinitionTest.served()});
        // Interfaces are read from archive 3 and scripts from archive 12, so open() can decode the
        // interface and run its onLoad script.
        ComponentUtils.controller = new SceneController(ArchiveFixture.of(3), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        // Starts the primary slot empty, so any component found there was put there by this test's
        // scripts.
        ScriptGlobals.primaryComponent = null;
    }

    @AfterEach
    void drop() {
        client.callbacks = null;
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
        ScriptGlobals.primaryComponent = null;
        // A fresh array discards the varps 11 to 16 that the tests write.
        client.serverVariables = new int[8192];
        // An empty table removes the config archive, so later tests start without it.
        ConfigArchives.install(new Archive[0]);
    }

    @Test
    void theStandInsOnLoadScriptFindsItsLabelsAndShowsAStructsParams() {
        // Opening runs the onLoad script, which finds components 37 and 38 and writes struct
        // params into their text.
        InterfaceTest.open();
        Component2[] components = ComponentUtils.controller.widgetArrays[GROUP];
        assertEquals("Struct 1: Second", components[37].textValue, "the string param, set through the primary slot");
        assertEquals("Level: 20", components[38].textValue, "the int param");
        // The script's last find into the primary slot was component 38, so the slot still holds
        // it after the script ends.
        assertSame(components[38], ScriptGlobals.primaryComponent);
    }

    @Test
    void findKeepsTheComponentInTheSlotItsOperandNamesAndAMissingOnePushesZero() {
        InterfaceTest.open();
        Component2[] components = ComponentUtils.controller.widgetArrays[GROUP];
        // varp[11] = find(100:3) into the secondary slot; set its text; varp[12] = find(100:99)
        ScriptContext find = new InterfaceTest.Script().op(0, GROUP << 16 | 3).op(3700, 0).op(2, 11)
                .str("found").op(1112, 0)
                .op(0, GROUP << 16 | 99).op(3700, 1).op(2, 12).op(21, 0).decode(0, 0);
        // Packed ids are group << 16 | child, so 100:3 is 6553600 + 3 = 6553603. Op 3700 pushes 1
        // if the component exists and 0 if not, and op 2 stores that value; the second find names
        // slot 1, the primary one.
        InterfaceTest.run(Map.of(9430, find), 9430);
        assertNull(Sender.lastError);
        assertEquals(1, client.serverVariables[11]);
        assertSame(components[3], IntStack.secondaryComponent, "operand 0: the secondary slot");
        assertEquals("found", components[3].textValue);
        assertEquals(0, client.serverVariables[12], "no component 100:99");
        assertSame(components[38], ScriptGlobals.primaryComponent, "a missing component leaves the slot as it was");
        // An empty int stack shows that each find result was popped by its store.
        assertEquals(0, Sender.intSp());
    }

    @Test
    void theIntParamOpGivesTheStructsValueOrTheFallback() {
        // varp[13] = struct 0's level; varp[14] = struct 0's param 99, else 7; varp[15] = struct 40's level, else 8
        ScriptContext ints = new InterfaceTest.Script()
                .op(0, ConfigData.STRUCT_FIRST).op(0, ConfigData.PARAM_LEVEL).op(0, -1).op(3701, 0).op(2, 13)
                .op(0, ConfigData.STRUCT_FIRST).op(0, 99).op(0, 7).op(3701, 0).op(2, 14)
                .op(0, 40).op(0, ConfigData.PARAM_LEVEL).op(0, 8).op(3701, 0).op(2, 15).op(21, 0).decode(0, 0);
        // Each 3701 pops a struct id, a param id and a fallback. Struct 0 has no param 99, so varp
        // 14 gets 7, and struct 40 is not in the archive, so varp 15 gets 8.
        InterfaceTest.run(Map.of(9431, ints), 9431);
        assertNull(Sender.lastError);
        assertEquals(10, client.serverVariables[13]);
        assertEquals(7, client.serverVariables[14], "an absent param");
        assertEquals(8, client.serverVariables[15], "a struct the archive lacks");
        assertEquals(0, Sender.intSp());
        // The three reads touch two struct ids, 0 twice and 40 once; a count of 2 shows that the
        // repeated read of struct 0 posted no second event.
        assertEquals(2, host.events.stream().filter(e -> e instanceof PostStructComposition).count(),
                "the host hears of each struct once, when it is decoded");
    }

    @Test
    void theStringParamOpGivesTheStructsTextOrTheFallback() {
        // varp[16] = compare(struct 1's label + struct 1's param 99 (else "-"), "Second-")
        ScriptContext strings = new InterfaceTest.Script()
                .op(0, ConfigData.STRUCT_SECOND).op(0, ConfigData.PARAM_LABEL).str("none").op(3702, 0)
                .op(0, ConfigData.STRUCT_SECOND).op(0, 99).str("-").op(3702, 0).op(37, 2)
                .str("Second-").op(4107, 0).op(2, 16).op(21, 0).decode(0, 0);
        // Seeded with 5, so the 0 read afterwards must come from the script's store and not from
        // the array's start value.
        client.serverVariables[16] = 5;
        // Op 3702 takes its ids from the int stack and its fallback from the string stack. Op 37
        // with 2 joins the label "Second" with the fallback "-", so the comparison with "Second-"
        // stores 0.
        InterfaceTest.run(Map.of(9432, strings), 9432);
        assertNull(Sender.lastError);
        assertEquals(0, client.serverVariables[16], "the label then the fallback");
        // Both stacks back at depth zero show that the join and the comparison consumed every
        // pushed value.
        assertEquals(0, Sender.objSp());
        assertEquals(0, Sender.intSp());
    }
}

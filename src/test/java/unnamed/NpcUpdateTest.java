package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;
import server.NpcService;

/**
 * The NPCs: the stand-in's NPC updates through the dispatcher and UpdateDecoder.readNpcUpdatePacket
 * into the view, where ActorLoop walks them, the update blocks animate them, their models follow
 * their definitions (and the variable of the shapeshifter) and the scene pass places them; an NPC
 * under the mouse offers its options, and the one chosen is sent. Then the rules of the bit list:
 * coming into view, steps, leaving, and the order of the update blocks.
 */
class NpcUpdateTest {

    /** The first tile of the view round the start (3222, 3218). */
    static final int BASE = 3168;

    @TempDir
    File directory;

    /** The served config, models and animation frames (GameViewTest's, and RenderData's frames). */
    final GameViewTest view = new GameViewTest();
    Scene scene;

    @BeforeEach
    void enter() throws InterruptedException {
        ClientShell.clientThread = Thread.currentThread();
        view.directory = directory;
        view.cache();
        FrameArchives.frames = InterfaceDrawTest.art(0);
        SkeletonArchives.skeletons = InterfaceDrawTest.art(1);
        IntArrays.empty = SkeletonArchives.skeletons;
        scene = GameViewTest.enter(new byte[] {0});
        scene.entities.clear(0);
    }

    @AfterEach
    void forget() {
        scene.entities.clear(0);
        client.serverVariables[ConfigData.VAR_SHAPESHIFTER] = 0;
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
        FrameTiming.clear();
        view.forget();
    }

    static void update(byte[] body) {
        PacketDispatcher.dispatch(PacketDispatcher.NPC_INFO, RegionRebuildTest.packet(body), body.length);
    }

    ActorEntity npc(int index) {
        return (ActorEntity) scene.entities.get(index);
    }

    /** The hue and saturation of the NPC's model's side faces, as drawn now. */
    static int sideColour(ActorEntity npc) {
        return npc.getModelFor().faceColorA[4] & 0xff80;
    }

    @Test
    void theStandInsNpcsComeWalkCluckTakeTheirFormsAndArePlacedInTheScene() {
        NpcService.View npcs = new NpcService.View();
        update(NpcService.npcInfo(npcs));
        ActorEntity guard = npc(1);
        ActorEntity chicken = npc(2);
        ActorEntity shifter = npc(3);
        assertEquals("Chicken", chicken.getDisplayName((byte) 0));
        assertEquals(ConfigData.NPC_CHICKEN, chicken.definitionId, "the plain id, which Threshold looks up");
        assertEquals((3220 - BASE) * 128 + 64, chicken.x * -1254596105, "on the centre of its tile");

        int guardX = guard.x * -1254596105;
        update(NpcService.npcInfo(npcs));
        ActorUpdateTest.ticks(40);
        assertEquals(guardX + 128, guard.x * -1254596105, "the guard took a step of its loop, east");

        for (int tick = 2; tick <= NpcService.CLUCK_TICKS; ++tick) {
            update(NpcService.npcInfo(npcs));
        }
        assertEquals(ConfigData.SEQUENCE_NOD, chicken.actionAnimation.getAnimationId());
        assertEquals("Cluck!", chicken.overheadText);

        assertEquals(ConfigData.CHICKEN_COLOUR & 0xff80, sideColour(chicken), "recoloured as its definition says");
        assertEquals(ConfigData.GUARD_COLOUR & 0xff80, sideColour(shifter), "variable 0: the guard's form");
        new SocialWire().s(ConfigData.VAR_SHAPESHIFTER).i(1).dispatch(PacketDispatcher.VARP);
        assertEquals(ConfigData.CHICKEN_COLOUR & 0xff80, sideColour(shifter), "variable 1: the chicken's form");

        GameView.addActors(scene);
        EventSender.SceneObject placed = scene.scene.entities.stream().filter(entry -> entry.model == chicken).findFirst().get();
        assertEquals(chicken.x * -1254596105, placed.x);
        assertEquals(1, KeyCodec.kindOf(placed.tag), "an NPC's tag");
        assertEquals(2, KeyCodec.idOf(placed.tag));
        assertTrue(EntityTag.isInteractive(placed.tag), "the mouse can pick it");
    }

    @Test
    void anNpcUnderInterface100OffersItsOptionsUnderTheComponentsOpsAndTheChosenOneIsSent() {
        update(NpcService.npcInfo(new NpcService.View()));
        SocialWire.host();
        ComponentUtils.controller = new SceneController(ArchiveFixture.of(3), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        InterfaceTest.open();
        // The NPC 1 the scene draw found under the mouse, at the world map's layer (no ops) over the
        // lower part of the view.
        FrameTiming.clear();
        FrameTiming.add(KeyCodec.encode(0, 0, 0, 1, false, 1, 0, (byte) 0), 500, (byte) 0);
        FrameTiming.setMouse(100, 300, true);
        InterfaceTest.frame(0, 100, 300);
        Menu menu = client.menu;
        assertEquals(4, menu.entryCount * -930898849);
        assertEquals(List.of("Cancel", "Talk-to", "Attack", "Examine"), java.util.Arrays.asList(menu.actions).subList(0, 4));

        InterfaceLoop.runRow(2);
        List<byte[]> sent = SocialWire.sent();
        assertEquals(1, sent.size());
        assertEquals(ObjectIds.ED.opcode + 1, sent.get(0)[0] & 0xff, "the second option's packet");

        FrameTiming.setMouse(60, 80, true);
        InterfaceTest.frame(0, 60, 80);
        assertEquals(List.of("Cancel", "Talk-to", "Attack", "Examine", "Inspect", "Press"), java.util.Arrays.asList(menu.actions).subList(0, 6),
            "over the Press button its ops come on top");
    }

    @Test
    void npcsComeIntoViewStepAndLeaveAsTheListSays() {
        update(new TestBits().bits(8, 0)
            .bits(16, 5).bits(16, ConfigData.NPC_CHICKEN).bits(7, 10).bits(7, 20).bits(1, 0)
            .bits(16, 9).bits(16, ConfigData.NPC_GUARD).bits(7, 12).bits(7, 20).bits(1, 0)
            .bits(16, 65535).align().toArray());
        assertEquals(5, scene.entityIds.get(0, (byte) 0));
        assertEquals(9, scene.entityIds.get(1, (byte) 0));
        assertEquals(12 * 128 + 64, npc(9).x * -1254596105);

        // 5 walks east; 9 runs two steps north.
        update(new TestBits().bits(8, 2)
            .bits(1, 1).bits(2, 1).bits(3, 4).bits(1, 0)
            .bits(1, 1).bits(2, 2).bits(3, 6).bits(3, 6).bits(1, 0)
            .bits(16, 65535).align().toArray());
        assertEquals(1, npc(5).queueSize * -1010277063);
        assertEquals(11, npc(5).pathX[0]);
        assertEquals(2, npc(9).queueSize * -1010277063);
        assertEquals(22, npc(9).pathY[0], "the second step goes on from the first");

        // 5 leaves, 9 stays as it is.
        ActorEntity stays = npc(9);
        update(new TestBits().bits(8, 2).bits(1, 1).bits(2, 3).bits(1, 0).bits(16, 65535).align().toArray());
        assertNull(npc(5));
        assertEquals(stays, npc(9));

        // Those past the count leave; a count beyond the list is refused.
        update(new TestBits().bits(8, 0).bits(16, 65535).align().toArray());
        assertEquals(0, scene.entityIds.size((byte) 0));
        assertThrows(RuntimeException.class, () -> update(new TestBits().bits(8, 1).bits(16, 65535).align().toArray()));
    }

    @Test
    void ofTwoNpcsOfOneTileOnlyOneIsPlacedInACycle() {
        update(new TestBits().bits(8, 0)
            .bits(16, 5).bits(16, ConfigData.NPC_CHICKEN).bits(7, 50).bits(7, 49).bits(1, 0)
            .bits(16, 6).bits(16, ConfigData.NPC_CHICKEN).bits(7, 50).bits(7, 49).bits(1, 0)
            .bits(16, 65535).align().toArray());
        GameView.addActors(scene);
        assertEquals(1, scene.scene.entities.stream().filter(entry -> KeyCodec.kindOf(entry.tag) == 1).count(),
            "a one-tile NPC on its tile's centre claims the tile for the cycle");
    }

    @Test
    void theModelOverrideBlockRecoloursTheNpcUntilItIsCleared() {
        // the block of mask bit 23: the mask bytes, then its flags (negated): 4, the recolours
        update(new TestBits().bits(8, 0).bits(16, 5).bits(16, ConfigData.NPC_CHICKEN).bits(7, 10).bits(7, 20).bits(1, 1)
            .bits(16, 65535).align().bytes(0x02, 0x01, 0x80, -4 & 0xff, ConfigData.GUARD_COLOUR, 0).toArray());
        assertEquals(ConfigData.GUARD_COLOUR & 0xff80, sideColour(npc(5)), "the override's colour for the definition's");
        update(new TestBits().bits(8, 1).bits(1, 1).bits(2, 0).bits(16, 65535).align().bytes(0x02, 0x01, 0x80, -1 & 0xff).toArray());
        assertEquals(ConfigData.CHICKEN_COLOUR & 0xff80, sideColour(npc(5)), "flag 1 clears it");
    }

    /** An overhead-text block: the mask, then the text behind a zero byte. */
    static TestBits text(TestBits bits, String text) {
        bits.bytes(0x20, 0);
        for (byte value : text.getBytes(StandardCharsets.ISO_8859_1)) {
            bits.bytes(value);
        }
        return bits.bytes(0);
    }

    @Test
    void updateBlocksFollowInTheOrderTheListFlagsTheNpcs() {
        update(new TestBits().bits(8, 0).bits(16, 5).bits(16, ConfigData.NPC_CHICKEN).bits(7, 10).bits(7, 20).bits(1, 0)
            .bits(16, 65535).align().toArray());
        // 5 stays with a block; 7 comes with one: the blocks follow in that order.
        TestBits bits = new TestBits().bits(8, 1).bits(1, 1).bits(2, 0)
            .bits(16, 7).bits(16, ConfigData.NPC_GUARD).bits(7, 11).bits(7, 21).bits(1, 1)
            .bits(16, 65535).align();
        byte[] body = text(text(bits, "first"), "second").toArray();
        update(body);
        assertEquals("first", npc(5).overheadText);
        assertEquals("second", npc(7).overheadText);

        // A body not used up exactly is refused.
        byte[] longer = java.util.Arrays.copyOf(new TestBits().bits(8, 2).bits(2, 0).bits(16, 65535).align().toArray(), 5);
        assertThrows(RuntimeException.class, () -> PacketDispatcher.dispatch(PacketDispatcher.NPC_INFO, RegionRebuildTest.packet(longer), longer.length));
    }
}

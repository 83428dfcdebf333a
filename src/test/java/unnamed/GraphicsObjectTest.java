/*
 * Loads config, frames, skeletons, models and sprites into archive fixtures, then builds the
 * region round a player at world (3222, 3218) from a rebuild packet. Each test feeds server
 * packets through PacketDispatcher and checks the scene, the player's spot animations, the
 * collision overlay or the menu. Host callbacks are a proxy that keeps each posted event in
 * `posted`. Time moves in two ways: ticks() steps the client cycle for actors and graphics
 * objects, and serverTick() dispatches an empty TICK packet, on which queued location changes are
 * made and later undone. Static client state that enter() and the tests set is put back in
 * forget().
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.events.GraphicsObjectCreated;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;
import server.LocationService;
import server.RenderData;
import server.WorldService;

/**
 * Spot animations and timed location changes as the stand-in's "lift" and door send them: a
 * graphics object through the dispatcher into its view, stepped by the ticks and drawn until its
 * sequence ends; the spot animation of a player update on the player until it ends; a door
 * taken away and an open one placed by location changes, both undone by the server's ticks; and
 * the door's op on the menu when the mouse is over it, sent as LOC_OP.
 */
class GraphicsObjectTest {

    /**
     * The slot the walker uses and the one localPlayerIndex is set to, so the player info updates
     * land on PlayerList.localPlayer.
     */
    static final int SLOT = 9;
    /** The start's view tile (3222, 3218) and the door's, two tiles east of it. */
    static final int START_X = 54;
    /**
     * World minus 3168 gives the view tile: 3222 - 3168 = 54 and 3218 - 3168 = 50, the same offset
     * GroundItemViewTest subtracts.
     */
    static final int START_Y = 50;
    /**
     * View x 56 is world x 3224, the x that the location changes and the LOC_OP packet carry.
     */
    static final int DOOR_X = START_X + 2;

    /**
     * Each argument passed to the callbacks' post, in order; the proxy built in enter() fills it.
     */
    final List<Object> posted = new ArrayList<>();
    WorldService.Walker walker;
    Scene scene;

    @TempDir
    File directory;

    /** Config, frames, skeleton and models as the stand-in serves them; the region round the start. */
    @BeforeEach
    void enter() throws InterruptedException {
        // Resource files resolve under JUnit's per-test temporary directory, which is deleted
        // after the test.
        ResourcePaths.rootDir = directory;
        ClientShell.clientThread = Thread.currentThread();
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        // One fixture per archive id; RenderData and ConfigData both add their groups to it, and
        // RenderData also adds the group names.
        for (int archive : new int[] {ConfigArchives.FRAMES, ConfigArchives.SKELETONS, ConfigArchives.CONFIG, ConfigArchives.MODELS, client.SPRITE_ARCHIVE}) {
            ArchiveFixture fixture = new ArchiveFixture();
            RenderData.addTo(archive, fixture.groups);
            RenderData.addNames(archive, fixture.names);
            ConfigData.addTo(archive, fixture.groups);
            archives[archive] = fixture.load();
        }
        // ConfigArchives gets the array first, then loadRenderData reads the render archives from
        // the same array.
        ConfigArchives.install(archives);
        client.loadRenderData(archives);
        SocialWire.host();
        // A dynamic proxy implements the whole Callbacks interface: post records its single
        // argument, and every method, post included, returns null.
        client.callbacks = (net.runelite.api.hooks.Callbacks) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {net.runelite.api.hooks.Callbacks.class}, (proxy, method, args) -> {
                if (method.getName().equals("post")) {
                    posted.add(args[0]);
                }
                return null;
            });
        // Only region 50_50 exists in the map archive: the shared terrain plus the locations file
        // that holds the door.
        client.archives[RegionBuilder.MAP_ARCHIVE] = new ArchiveFixture().put("m50_50", GameViewTest.terrain()).put("l50_50", locations()).load();
        client.localPlayerIndex = SLOT * 533563361;
        client.gameState = 30 * -247699637;
        walker = new WorldService.Walker(SLOT, "anna", 3222, 3218);
        // The rebuild packet is dispatched as if read off the wire; finishLoad() completes the
        // load it starts, and only then does the first player update place the player.
        byte[] rebuild = WorldService.rebuildRegion(walker, true);
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(rebuild), rebuild.length);
        RegionRebuildTest.finishLoad();
        update();
        // Taken after the load, so it is the scene the rebuild built.
        scene = Rank.sceneContext;
    }

    void update() {
        // Sends the walker's current fields, so setting a field such as spotAnimation and calling
        // this again carries the change.
        byte[] body = WorldService.playerInfo(walker);
        PacketDispatcher.dispatch(PacketDispatcher.PLAYER_INFO, RegionRebuildTest.packet(body), body.length);
    }

    /** The locations file of the stand-in's map (the door among them). */
    static byte[] locations() {
        try {
            // The path is relative to the working directory, so the tests must run from the
            // directory that holds stubs/; a missing file surfaces as UncheckedIOException.
            return java.nio.file.Files.readAllBytes(java.nio.file.Path.of("stubs/server/data/5/l50_50.dat"));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @AfterEach
    void forget() {
        // These are statics: left set, the next test in the same JVM would see this one's
        // callbacks, sprites and mouse position.
        client.callbacks = null;
        NodeIterator2.mapSceneSprites = null;
        MarkerSprites.markerSprites = null;
        // The mouse goes back to -1, written through the same constants the door test uses when it
        // places the mouse.
        EditorView.mouseX = -1 * -1856925477;
        EditorView.mouseY = -1 * -1125629753;
        FrameTiming.clear();
    }

    /** Client ticks: the cycle count goes on and the actors and graphics objects take their tick. */
    static void ticks(int count) {
        for (int tick = 0; tick < count; ++tick) {
            // The cycle count goes up by one through its stored form before the actors and then
            // the graphics objects take their step.
            client.gameCycle = (client.gameCycle * -1675823537 + 1) * -146120529;
            ActorLoop.tick();
            GraphicsObjectLoop.tick();
        }
    }

    /** Whether the scene graph holds renderable for this frame, after the frame's actors went in. */
    boolean inFrame(ModelBase renderable) {
        // The match is by identity against each entity's model, and is checked only after
        // addActors has run for this frame.
        GameView.addActors(scene);
        return scene.scene.entities.stream().anyMatch(entity -> entity.model == renderable);
    }

    @Test
    void graphicsObjectPlaysItsSequenceOnTheTileAndGoes() {
        // World (3223, 3218) is view tile (55, 50), one east of the start.
        byte[] body = LocationService.graphicsObject(3223, 3218, ConfigData.SPOT_LIFT);
        PacketDispatcher.dispatch(PacketDispatcher.GRAPHICS_OBJECT, RegionRebuildTest.packet(body), body.length);

        CachedGraphicsObject object = (CachedGraphicsObject) scene.graphicsObjects.first();
        assertNotNull(object);
        assertSame(object, ((GraphicsObjectCreated) posted.get(0)).getGraphicsObject(), "the host hears of it");
        // Fine coordinates are 128 a tile plus 64 for half a tile: (54 + 1) * 128 + 64 = 7104 and
        // 50 * 128 + 64 = 6464.
        assertEquals((START_X + 1) * 128 + 64, object.getX());
        assertEquals(START_Y * 128 + 64, object.getY());
        assertEquals(RenderData.SEQUENCE_LIFT, object.animationState.getAnimationId());
        assertTrue(inFrame(object));
        assertNotNull(object.getModelA(), "the cube in its first frame");

        // Six ticks bring frame group 1; fourteen more, twenty in all, leave the object in group 3
        // and not yet finished.
        ticks(6);
        assertEquals(1, object.animationState.getFrameGroup(0), "a frame lasts its 5 cycles");
        ticks(14);
        assertFalse(object.finished(), "the last frame");
        assertEquals(3, object.animationState.getFrameGroup(0));
        assertNotNull(object.getModelA(), "the cube posed in it");
        // The twenty-first tick ends the sequence; the object then leaves graphicsObjects and the
        // scene graph no longer holds it.
        ticks(1);
        assertTrue(object.finished(), "the sequence played to its end");
        assertNull(scene.graphicsObjects.first(), "and the object went from its view");
        assertFalse(inFrame(object));
    }

    @Test
    void spotAnimationOfAPlayerUpdatePlaysOnThePlayerAndEnds() {
        walker.spotAnimation = ConfigData.SPOT_LIFT;
        update();

        Player actor = PlayerList.localPlayer;
        // The player keeps its spot animations in a hash table; the lift is the first entry.
        SpotAnimActor animation = (SpotAnimActor) NodeHashTable.first(actor.spotAnims);
        assertNotNull(animation);
        assertEquals(ConfigData.SPOT_LIFT, animation.getId());
        assertEquals(WorldService.SPOT_HEIGHT, animation.height * 148355747);
        assertTrue(inFrame(animation), "drawn with the player");
        ModelData2 model = animation.getModelAtFrame(0);
        // Model Y grows downward, so the largest vertex Y is the lowest point; starting at
        // -Float.MAX_VALUE lets any vertex replace it.
        float bottom = -Float.MAX_VALUE;
        for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
            bottom = Math.max(bottom, model.vertexY[vertex]);
        }
        assertEquals(-WorldService.SPOT_HEIGHT, (int) bottom, "the cube's base at its height over the feet (up is negative)");

        // Same length as the graphics object: still on the player after 20 ticks, gone after 21.
        ticks(20);
        assertSame(animation, NodeHashTable.first(actor.spotAnims), "the last frame");
        ticks(1);
        assertNull(NodeHashTable.first(actor.spotAnims), "the sequence played to its end");
        assertFalse(inFrame(animation));
    }

    static void serverTick() {
        // Each call is one server tick, on which pending location changes are made or undone.
        PacketDispatcher.dispatch(PacketDispatcher.TICK, new Buffer2(new byte[0]), 0);
    }

    @Test
    void doorOpenedByLocationChangesComesBackAfterTheirTicks() {
        EventSender graph = scene.scene;
        // Before any change the level-0 wall slot of view tile (56, 50) holds the map's closed
        // door, and the low byte of its collision flags is set.
        assertEquals(ConfigData.LOC_DOOR, KeyCodec.idOf(graph.wallKeyAt(0, DOOR_X, START_Y)), "the map's closed door");
        assertTrue((scene.overlays[0].getFlags(DOOR_X, START_Y) & 0xff) != 0, "blocks its west side");
        // Both changes end in 3: dispatching only queues them, the first server tick makes them,
        // and the third undoes them, as the steps below check.
        byte[] away = LocationService.locationChange(3224, 3218, -1, 0, 3);
        byte[] open = LocationService.locationChange(3224, 3219, ConfigData.LOC_DOOR_OPEN, 1, 3);
        PacketDispatcher.dispatch(PacketDispatcher.LOC_CHANGE, RegionRebuildTest.packet(away), away.length);
        PacketDispatcher.dispatch(PacketDispatcher.LOC_CHANGE, RegionRebuildTest.packet(open), open.length);
        // Still the closed door, because nothing is applied until the next TICK.
        assertEquals(ConfigData.LOC_DOOR, KeyCodec.idOf(graph.wallKeyAt(0, DOOR_X, START_Y)), "made on the server's tick");

        serverTick();
        assertEquals(0L, graph.wallKeyAt(0, DOOR_X, START_Y), "the closed door is gone");
        long placed = graph.wallKeyAt(0, DOOR_X, START_Y + 1);
        assertEquals(ConfigData.LOC_DOOR_OPEN, KeyCodec.idOf(placed), "the open door stands north of it");
        assertEquals(1 << 6, graph.configAt(0, DOOR_X, START_Y + 1, placed), "a wall turned a quarter");
        assertEquals(0, scene.overlays[0].getFlags(DOOR_X, START_Y) & 0xff, "and the way is free");

        // After the third server tick the closed door is back, the north tile is empty, and
        // pendingSpawns holds nothing.
        serverTick();
        serverTick();
        assertEquals(ConfigData.LOC_DOOR, KeyCodec.idOf(graph.wallKeyAt(0, DOOR_X, START_Y)), "the closed door is back");
        assertEquals(0L, graph.wallKeyAt(0, DOOR_X, START_Y + 1));
        assertNull(scene.pendingSpawns.first(), "both changes are done");
    }

    /** The centre of the pixels that differ between two frames. */
    static int[] changed(int[] before, int[] after, int width) {
        // Integer means of x and y, the pixel index split by the row width; if no pixel differs,
        // count stays 0 and the long division throws ArithmeticException.
        long sumX = 0;
        long sumY = 0;
        int count = 0;
        for (int i = 0; i < before.length; ++i) {
            if (before[i] != after[i]) {
                sumX += i % width;
                sumY += i / width;
                ++count;
            }
        }
        return new int[] {(int) (sumX / count), (int) (sumY / count)};
    }

    @Test
    void theDoorUnderTheMouseOffersItsOpWhichSendsLocOp() {
        // A frame the size of the full game canvas, 765 by 503, whose pixels are stored row after
        // row.
        BufferedCanvas frame = new BufferedCanvas(765, 503, new java.awt.Canvas(), false);
        GameView.draw(frame);
        int[] closed = frame.pixels.clone();
        // With 2, the first server tick takes the door away and the second puts it back, so the
        // two draws differ only where the door was.
        byte[] away = LocationService.locationChange(3224, 3218, -1, 0, 2);
        PacketDispatcher.dispatch(PacketDispatcher.LOC_CHANGE, RegionRebuildTest.packet(away), away.length);
        serverTick();
        GameView.draw(frame);
        // The door's centre in frame pixels, where the mouse goes next.
        int[] door = changed(closed, frame.pixels, frame.getWidth());
        // The second tick puts the closed door back, the one the menu must offer.
        serverTick();

        // Written through the same constants forget() uses to put the mouse back to -1.
        EditorView.mouseX = door[0] * -1856925477;
        EditorView.mouseY = door[1] * -1125629753;
        GameView.draw(frame);
        // Emptied first, so the count checked below is only the rows addRows adds.
        client.menu.entryCount = 0;
        LocationMenu.addRows();
        assertEquals(1, client.menu.entryCount * -930898849);
        assertEquals("Open Door", client.menu.textOf(0));

        // Emptied so that the first queued node is the packet the menu row sends.
        client.connection.nodeQueue.clear();
        InterfaceLoop.runRow(0);
        // The body read below: opcode, op, then id, x and y as big-endian 16-bit values; 3224 is
        // 0x0C98, bytes 12 and 152.
        byte[] sent = ((BufferNode) client.connection.nodeQueue.removeFirst()).buffer.data;
        assertEquals(ObjectIds.LOC_OP.opcode, sent[0] & 0xff);
        assertEquals(1, sent[1], "op 1");
        assertEquals(ConfigData.LOC_DOOR, sent[2] << 8 | sent[3] & 0xff);
        assertEquals(3224, (sent[4] & 0xff) << 8 | sent[5] & 0xff);
        assertEquals(3218, (sent[6] & 0xff) << 8 | sent[7] & 0xff);
    }
}

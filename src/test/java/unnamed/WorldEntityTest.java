package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;
import server.WorldEntityService;

/**
 * World entities: the stand-in's raft, through the world-entity packet, built with its own view
 * (planks and a crate), eased along its moves by the game cycles and drawn with its view.
 */
class WorldEntityTest {

    @TempDir
    File directory;

    final GameViewTest view = new GameViewTest();

    @BeforeEach
    void cache() {
        view.directory = directory;
        view.cache();
        // the raft's definition and the crate, from the stand-in's data
        ArchiveFixture config = new ArchiveFixture();
        config.groups.putAll(ArchiveFixture.of(ConfigArchives.CONFIG).groups);
        ConfigData.addTo(2, config.groups);
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        archives[ConfigArchives.CONFIG] = config.load();
        archives[ConfigArchives.MODELS] = Definition.modelArchive;
        ConfigArchives.install(archives);
    }

    @AfterEach
    void forget() {
        view.forget();
    }

    static void send(WorldEntityService.Raft raft) {
        byte[] body = WorldEntityService.update(raft);
        PacketDispatcher.dispatch(PacketDispatcher.WORLD_ENTITY, RegionRebuildTest.packet(body), body.length);
    }

    /** Game cycles go by, each stepping the moves. */
    static void cycles(int count) {
        for (int i = 0; i < count; ++i) {
            client.gameCycle = (client.gameCycle * -1675823537 + 1) * -146120529;
            Player.stepRoutes();
        }
    }

    @Test
    void theRaftAppearsWithItsViewAndGlidesToEachTile() throws InterruptedException {
        Scene scene = GameViewTest.enter(new byte[] {0});
        client.archives[RegionBuilder.MAP_ARCHIVE] = ArchiveFixture.of(RegionBuilder.MAP_ARCHIVE);
        WorldEntityService.Raft raft = new WorldEntityService.Raft();
        send(raft);
        Player entity = scene.worldEntities.get(WorldEntityService.INDEX);
        assertNotNull(entity);
        assertEquals(WorldEntityService.WEST, entity.getX(0));
        assertEquals(WorldEntityService.NORTH, entity.getY(0));
        // its view: planks on view tile (3, 3) and the crate on (4, 3)
        Scene carried = entity.scene;
        assertTrue(carried.scene.underlayColours[0][3][3] != 0 || carried.scene.overlayColours[0][3][3] != 0);
        assertNotNull(carried.scene.objectAt(0, 4, 3));

        send(raft);
        // the move eases the raft a tile east over a server tick's cycles
        cycles(Player.MOVE_CYCLES / 2);
        int halfway = entity.getX(0);
        assertTrue(halfway > WorldEntityService.WEST && halfway < WorldEntityService.WEST + 128, "between the tiles: " + halfway);
        cycles(Player.MOVE_CYCLES);
        assertEquals(WorldEntityService.WEST + 128, entity.getX(0));
        assertEquals(WorldEntityService.WEST + 128, entity.getCoordinateCopy((byte) 0).getX((byte) 0));
    }

    @Test
    void aPlayerOnTheRaftIsDrawnWhereTheRaftsTurnPutsIt() throws InterruptedException {
        Scene scene = GameViewTest.enter(new byte[] {0});
        client.archives[RegionBuilder.MAP_ARCHIVE] = ArchiveFixture.of(RegionBuilder.MAP_ARCHIVE);
        WorldEntityService.Raft raft = new WorldEntityService.Raft();
        raft.direction = -1;
        send(raft);
        Player entity = scene.worldEntities.get(WorldEntityService.INDEX);
        // a player standing on view tile (4, 3), a tile off the view's centre, drawn by its index
        Player rider = new Player();
        rider.equipment = PlayerList.localPlayer.equipment;
        rider.appearanceLoaded = true;
        rider.index = 7 * 529565779;
        rider.x = (4 * 128 + 64) * 1315745735;
        rider.y = (3 * 128 + 64) * 153690937;
        assertRiderDrawnOn(entity, rider);
        // back at the west end, the raft turns about, and the rider with it
        send(raft);
        cycles(Player.MOVE_CYCLES + 4);
        assertEquals(1024, entity.orientation * 1559125397);
        assertRiderDrawnOn(entity, rider);
    }

    @Test
    void aPlayerOnTheRaftIsCheckedAgainstTheFriendsListWhenItChanges() throws InterruptedException {
        Scene scene = GameViewTest.enter(new byte[] {0});
        client.archives[RegionBuilder.MAP_ARCHIVE] = ArchiveFixture.of(RegionBuilder.MAP_ARCHIVE);
        send(new WorldEntityService.Raft());
        Player rider = new Player();
        rider.name = FriendsTest.token("Bob");
        scene.worldEntities.get(WorldEntityService.INDEX).scene.actors.put(rider, 7);
        client.playerList.activeIndices[client.playerList.activeCount * -273927123] = 7;
        client.playerList.activeCount -= 9684059;
        ScreenEngine.socialManager.resetAll();
        assertFalse(rider.isFriend(0));
        // Bob is added to the friends list: on the next tick the rider shows as a friend
        FriendsTest.friend(new SocialWire(), 0, "Bob", "", 0).dispatch(PacketDispatcher.FRIEND_LIST);
        SocialPackets.tick();
        assertTrue(rider.isFriend(0));
        ScreenEngine.socialManager.resetAll();
    }

    /** The rider's model is drawn round the point its place on the raft projects to. */
    void assertRiderDrawnOn(Player entity, Player rider) {
        entity.scene.actors.remove(7, (byte) 0);
        GameView.draw(view.frame);
        int[] without = view.frame.pixels.clone();
        entity.scene.actors.put(rider, 7);
        GameView.draw(view.frame);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < GameView.VIEW_HEIGHT; ++y) {
            for (int x = 0; x < GameView.VIEW_WIDTH; ++x) {
                if (view.frame.pixels[y * view.frame.getWidth() + x] != without[y * view.frame.getWidth() + x]) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        Vector3 feet = Player.offsetOf(entity, rider.x * -1254596105, rider.y * -1009984759, 0);
        float[] screen = new float[2];
        Rank.sceneContext.scene.project((int) feet.x, (int) feet.z, 0, MathUtil.clampPitch(client.cameraPitch * -1938102407, 0),
                client.cameraYaw * 1307748797 & 2047, screen);
        assertTrue(screen[0] >= minX && screen[0] <= maxX && screen[1] >= minY - 2 && screen[1] <= maxY + 2,
                "feet at " + screen[0] + ", " + screen[1] + " in " + minX + ", " + minY + " to " + maxX + ", " + maxY);
    }
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.CameraService;

/**
 * The camera the server moves: the stand-in's CAM_MOVE_TO, CAM_LOOK_AT and CAM_RESET through
 * PacketDispatcher, and the frames drawn from the place and angles CollisionMap2.updateCameraSync
 * gives the camera (GameViewTest's map and the stand-in's start, view tile (54, 50)).
 */
class CameraTest {

    /** The stand-in's tree and door in world tiles, and in view tiles. */
    static final int TREE_X = 3224;
    static final int TREE_Y = 3222;
    static final int DOOR_X = 3224;
    static final int DOOR_Y = 3218;
    static final int VIEW_BASE = 3168;

    final GameViewTest view = new GameViewTest();

    @TempDir
    File directory;

    @BeforeEach
    void cache() {
        view.directory = directory;
        view.cache();
    }

    @AfterEach
    void forget() {
        send(PacketDispatcher.CAM_RESET, new byte[0]);
        view.forget();
    }

    static void send(int opcode, byte[] body) {
        PacketDispatcher.dispatch(opcode, RegionRebuildTest.packet(body), body.length);
    }

    /** Draws frames as the game loop does, one a cycle. */
    void frames(int count) {
        for (int frame = 0; frame < count; ++frame) {
            GameView.draw(view.frame);
        }
    }

    /** Where fine point (x, y), height above the ground there, lands on screen in the last frame's camera. */
    static int[] screenPoint(int x, int y, int height) {
        Scene scene = Rank.sceneContext;
        SessionRecord.projectToScreen(scene, x, y, height, scene.plane * -457350413, 0);
        return new int[] {Projection.screenX * 1955653013, Projection.screenY * 214475281};
    }

    static int fine(int worldTile) {
        return Location.toLocalCoord(worldTile - VIEW_BASE);
    }

    @Test
    void viewEasesTheCameraOverTheTreeToLookAtTheDoorAndViewOffGivesItBack() throws InterruptedException {
        // a cube on the door's tile, to see where the camera looks
        GameViewTest.enter(GameViewTest.location(GameViewTest.LOC_CUBE, DOOR_X - 3200, DOOR_Y - 3200));
        frames(1);
        int followX = SceneState.cameraX * -1223221893;
        int followYaw = SoundEngine.cameraYaw * -334119141;

        send(PacketDispatcher.CAM_MOVE_TO, CameraService.point(TREE_X, TREE_Y, CameraService.HEIGHT, CameraService.EASE_CYCLES, CameraService.CURVE));
        send(PacketDispatcher.CAM_LOOK_AT, CameraService.point(DOOR_X, DOOR_Y, CameraService.DOOR_HEIGHT, CameraService.EASE_CYCLES, CameraService.CURVE));
        frames(CameraService.EASE_CYCLES / 2);
        int halfwayX = SceneState.cameraX * -1223221893;
        assertTrue(halfwayX > followX && halfwayX < fine(TREE_X), "half way over to the tree: " + halfwayX);
        frames(CameraService.EASE_CYCLES / 2 + 1);

        assertEquals(fine(TREE_X), SceneState.cameraX * -1223221893, "above the tree");
        assertEquals(fine(TREE_Y), MapRegion.cameraY * -1705155239);
        assertEquals(CameraService.HEIGHT, screenHeight(fine(TREE_X), fine(TREE_Y)) - OptionSet.cameraZ * 57497381, "as high above its ground as the server said");
        assertEquals(1024, SoundEngine.cameraYaw * -334119141, 1, "facing south, to the door");
        int[] door = screenPoint(fine(DOOR_X), fine(DOOR_Y), CameraService.DOOR_HEIGHT);
        assertTrue(Math.abs(door[0] - GameView.VIEW_WIDTH / 2) <= 2 && Math.abs(door[1] - GameView.VIEW_HEIGHT / 2) <= 2,
            "the door in the middle of the view: " + door[0] + ", " + door[1]);
        assertNotEquals(GameViewTest.GRASS, view.at(GameView.VIEW_WIDTH / 2, GameView.VIEW_HEIGHT / 2), "the cube drawn there");

        send(PacketDispatcher.CAM_RESET, new byte[0]);
        frames(1);
        assertEquals(followX, SceneState.cameraX * -1223221893, "behind the player again");
        assertEquals(followYaw, SoundEngine.cameraYaw * -334119141);
    }

    /** Without cycles the camera stands at the point and keeps looking at the other, wherever the player goes. */
    @Test
    void withoutCyclesTheCameraStandsAtThePointAndKeepsLookingAtTheOther() throws InterruptedException {
        GameViewTest.enter(new byte[] {0});
        frames(1);
        send(PacketDispatcher.CAM_MOVE_TO, CameraService.point(TREE_X, TREE_Y, CameraService.HEIGHT, 0, 0));
        send(PacketDispatcher.CAM_LOOK_AT, CameraService.point(DOOR_X - 1, DOOR_Y, 0, 0, 0));
        frames(1);
        assertEquals(fine(TREE_X), SceneState.cameraX * -1223221893, "at the tree at once");
        int yaw = SoundEngine.cameraYaw * -334119141;
        assertTrue(yaw > 1024 - 256 && yaw < 1024, "turned south and a little west: " + yaw);

        send(PacketDispatcher.CAM_MOVE_TO, CameraService.point(TREE_X - 2, TREE_Y, CameraService.HEIGHT, 0, 0));
        frames(1);
        yaw = SoundEngine.cameraYaw * -334119141;
        assertTrue(yaw > 1024 && yaw < 1024 + 256, "still on the point, now south and a little east: " + yaw);
    }

    @Test
    void theYawTurnsTheShortWayRound() throws InterruptedException {
        GameViewTest.enter(new byte[] {0});
        client.cameraYaw = 2000 * 814406037; // the follow camera faces a little east of north
        frames(1);
        send(PacketDispatcher.CAM_MOVE_TO, CameraService.point(TREE_X, TREE_Y, CameraService.HEIGHT, CameraService.EASE_CYCLES, CameraService.CURVE));
        // from the tree, the tile west of the door lies south and a little west: yaw 944
        send(PacketDispatcher.CAM_LOOK_AT, CameraService.point(DOOR_X - 1, DOOR_Y, 0, CameraService.EASE_CYCLES, CameraService.CURVE));
        frames(CameraService.EASE_CYCLES / 2);
        int yaw = SoundEngine.cameraYaw * -334119141;
        assertTrue(yaw < 944 - 256, "half way from 2000 up past 2047 round to 944, not down: " + yaw);
        client.cameraYaw = 0;
    }

    static int screenHeight(int x, int y) {
        Scene scene = Rank.sceneContext;
        return RenderQuality.queryScene(scene, x, y, scene.plane * -457350413, (byte) 0);
    }
}

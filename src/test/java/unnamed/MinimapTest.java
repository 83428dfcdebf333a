package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.CameraService;
import server.ConfigData;
import server.RenderData;
import server.WorldService;

/**
 * The minimap part of the frame: the stand-in's sprites loaded as the client loads them, the tree's
 * map scene in the minimap image, the coins' dot and the player's, turned with the camera the
 * scene is drawn from (the follow camera's or the server's) and clipped to the circle.
 */
class MinimapTest {

    static final int TREE = 0x2e9e2e;
    static final int ITEM = 0xff0000;

    @TempDir
    File directory;

    final GameViewTest view = new GameViewTest();

    @BeforeEach
    void cache() {
        view.directory = directory;
        view.cache();
        FrameArchives.frames = InterfaceDrawTest.art(0); // the tree's animation, for the scene draw
        SkeletonArchives.skeletons = InterfaceDrawTest.art(1);
        ArchiveFixture sprites = new ArchiveFixture();
        RenderData.addTo(client.SPRITE_ARCHIVE, sprites.groups);
        RenderData.addNames(client.SPRITE_ARCHIVE, sprites.names);
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        archives[client.SPRITE_ARCHIVE] = sprites.load();
        client.loadRenderData(archives);
    }

    @AfterEach
    void forget() {
        view.forget();
        client.cameraYaw = 0;
        NodeIterator2.mapSceneSprites = null;
        MarkerSprites.markerSprites = null;
    }

    @Test
    void theTreeTheCoinsAndThePlayerTurnWithTheCameraInsideTheCircle() throws InterruptedException {
        // the tree two tiles east and four north of the player, the coins two west and two north,
        // more coins fourteen west and fourteen north, beyond the circle's edge
        Scene scene = GameViewTest.enter(GameViewTest.location(ConfigData.LOC_TREE, 24, 22));
        GroundItemViewTest.send(PacketDispatcher.GROUND_ITEM_ADD, 3220, 3220, WorldService.ITEM_ID, 1);
        GroundItemViewTest.send(PacketDispatcher.GROUND_ITEM_ADD, 3208, 3232, WorldService.ITEM_ID, 1);
        int centreX = 765 - GameView.MINIMAP_SIZE - GameView.MINIMAP_MARGIN + GameView.MINIMAP_SIZE / 2;
        int centreY = GameView.MINIMAP_MARGIN + GameView.MINIMAP_SIZE / 2;

        GameView.draw(view.frame);
        assertEquals(0xffffff, view.at(centreX, centreY), "the player");
        assertEquals(TREE, view.at(centreX + 8, centreY - 16), "the tree's map scene, 4 pixels a tile");
        assertEquals(ITEM, view.at(centreX - 8, centreY - 8), "the coins' dot");
        assertEquals(0, view.at(centreX - 56, centreY - 56), "the far coins are cut off by the circle");

        // a quarter turn of the camera (512): north-west turns to north-east, north-east to south-east
        client.cameraYaw = 512 * 814406037;
        GameView.draw(view.frame);
        assertEquals(TREE, view.at(centreX + 16, centreY + 8), "the image turned");
        assertEquals(ITEM, view.at(centreX + 8, centreY - 8), "the dot turned with it");

        // the server's camera over the tree, looking south at the door: turned half round
        CameraTest.send(PacketDispatcher.CAM_MOVE_TO, CameraService.point(CameraTest.TREE_X, CameraTest.TREE_Y, CameraService.HEIGHT, 0, 0));
        CameraTest.send(PacketDispatcher.CAM_LOOK_AT, CameraService.point(CameraTest.DOOR_X, CameraTest.DOOR_Y, 0, 0, 0));
        GameView.draw(view.frame);
        assertEquals(TREE, view.at(centreX - 8, centreY + 16), "turned with the camera the scene is drawn from");
        assertEquals(ITEM, view.at(centreX + 8, centreY + 8));
        CameraTest.send(PacketDispatcher.CAM_RESET, new byte[0]);
        GameView.draw(view.frame);
        assertEquals(TREE, view.at(centreX + 16, centreY + 8), "the follow camera's turn again");
    }
}

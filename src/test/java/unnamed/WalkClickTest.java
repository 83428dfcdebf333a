package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A click on the drawn scene: handed to the scene graph, found while the next frame draws the
 * ground, and sent as the WALK packet with the world tile drawn under the click.
 */
class WalkClickTest {

    /** A colour nothing else in the frame has, painted on the tile to click. */
    static final int MARK = 0xe0e020;

    @TempDir
    File directory;

    /** The served config and models, the frame (GameViewTest's). */
    final GameViewTest view = new GameViewTest();

    @BeforeEach
    void cache() {
        view.directory = directory;
        view.cache();
        client.connection.nodeQueue.clear();
    }

    @AfterEach
    void forget() {
        view.forget();
    }

    /** The mean screen point of the pixels of the colour in the view area, or null when none. */
    int[] centre(int colour) {
        long sumX = 0;
        long sumY = 0;
        int count = 0;
        for (int y = 0; y < GameView.VIEW_HEIGHT; ++y) {
            for (int x = 0; x < GameView.VIEW_WIDTH; ++x) {
                if (view.at(x, y) == colour) {
                    sumX += x;
                    sumY += y;
                    ++count;
                }
            }
        }
        return count == 0 ? null : new int[] {(int) (sumX / count), (int) (sumY / count)};
    }

    /** The click as the program takes it: queued, handed on by a tick, found by a frame, sent by a tick. */
    void click(int x, int y) {
        PlayerRenderer.queueClick(x, y, (short) 128);
        WalkRequest.tick();
        GameView.draw(view.frame);
        WalkRequest.tick();
    }

    /** The world tile (x, y) of the one WALK packet queued. */
    static int[] walkSent() {
        assertEquals(1, client.connection.nodeQueue.size(), "one packet");
        BufferNode node = (BufferNode) client.connection.nodeQueue.removeFirst();
        byte[] data = node.buffer.data;
        assertEquals(ObjectIds.WALK.opcode, data[0] & 0xff);
        return new int[] {(data[1] & 0xff) << 8 | data[2] & 0xff, (data[3] & 0xff) << 8 | data[4] & 0xff};
    }

    @Test
    void aClickOnADrawnTileWalksToThatTile() throws InterruptedException {
        // view tile (57, 52), world (3225, 3220): three tiles east and two north of the player
        Scene scene = GameViewTest.enter(new byte[] {0});
        scene.scene.setTilePaint(0, 57, 52, GameViewTest.GRASS, MARK, 1);
        GameView.draw(view.frame);
        int[] point = centre(MARK);
        assertTrue(point != null && point[0] > 256, "the tile is drawn right of the player");

        click(point[0], point[1]);
        int[] tile = walkSent();
        assertEquals(3225, tile[0]);
        assertEquals(3220, tile[1]);
    }

    @Test
    void theTileSeenUnderTheClickIsTakenAndAClickOutsideTheViewIsNoWalk() throws InterruptedException {
        Scene scene = GameViewTest.enter(new byte[] {0});
        scene.scene.setTilePaint(0, 57, 53, GameViewTest.GRASS, MARK, 1);
        GameView.draw(view.frame);
        int[] point = centre(MARK);
        // the corners between the rows 51 and 52 rise high: the tiles of row 52 slope down from
        // them to the marked tile and those of row 51 up to them, all drawn over its place; each
        // tile of those rows gets a colour of its own
        for (int x = 40; x < 70; ++x) {
            scene.heights[0][x][52] = -600;
            for (int y = 51; y <= 52; ++y) {
                scene.scene.setTilePaint(0, x, y, 0x400000 | x << 8 | y, 0, 0);
            }
        }
        click(point[0], point[1]);
        int seen = view.at(point[0], point[1]);
        assertEquals(51, seen & 0xff, "a tile of the nearest row is drawn there");
        int[] tile = walkSent();
        assertEquals(3168 + (seen >> 8 & 0xff), tile[0]);
        assertEquals(3168 + 51, tile[1]);

        // the chat box below the view area
        click(100, GameView.VIEW_HEIGHT + 40);
        assertEquals(0, client.connection.nodeQueue.size());
    }
}

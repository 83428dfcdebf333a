/*
 * Tests that the loading screen is painted into a BufferedCanvas and that a fill on that canvas
 * hands it to the host through Callbacks.draw, and that ClockUtil.nextTime does not go back when
 * the last timestamp lies in the future. The static callbacks are cleared after each test so a
 * HostCallbacks recorder gets no frames from later tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.MainBufferProvider;
import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The start: the frame the game loop draws (the loading screen) and hands to the host, and the
 * clock the loop runs on.
 */
class StartTest {

    @AfterEach
    void dropCallbacks() {
        client.callbacks = null;
    }

    @Test
    void loadingScreenIsDrawnIntoTheFrameAndHandedToTheHost() {
        BufferedCanvas frame = new BufferedCanvas(765, 503, new Canvas(), false);
        client.drawLoadingScreen(frame, 50, "Loading game data");

        // The bar's top-left is 152 left of the centre and 18 above it: 765 / 2 - 152 = 230 and
        // 503 / 2 - 18 = 233 with integer division.
        int barX = 765 / 2 - 152;
        int barY = 503 / 2 - 18;
        // Sampled five rows into the bar: 10 pixels in lies within the half filled at 50 percent,
        // 290 pixels in lies past it; the top byte is masked off so only RGB is compared.
        int filled = frame.pixels[(barY + 5) * 765 + barX + 10] & 0xffffff;
        int empty = frame.pixels[(barY + 5) * 765 + barX + 290] & 0xffffff;
        assertEquals(0x8c1111, filled, "the bar is filled up to the percent");
        assertEquals(0, empty, "past the percent the bar stays empty");

        List<MainBufferProvider> drawn = new ArrayList<>();
        client.callbacks = new HostCallbacks(drawn);
        // The asserts expect this one fill, made after the recorder is installed, to hand the
        // frame to the host exactly once.
        frame.fillRect(0, 0, 0);
        assertEquals(1, drawn.size());
        assertSame(frame, drawn.get(0), "the host gets the frame to paint");
        assertEquals(765, drawn.get(0).getWidth());
        assertEquals(503, drawn.get(0).getHeight());
    }

    @Test
    void clockNeverRunsBackwards() {
        long first = ClockUtil.nextTime((short) 134);
        // A clock reading from the future stands for a system clock that was set back.
        DownloadUtil.lastTimestamp = (System.currentTimeMillis() + 60000L) * -5822879770895989929L;
        long second = ClockUtil.nextTime((short) 134);
        assertTrue(second >= first, "the offset absorbs the backward step");
        // The same future reading, this time passed with argument 1 instead of 134, is expected to
        // throw.
        DownloadUtil.lastTimestamp = (System.currentTimeMillis() + 60000L) * -5822879770895989929L;
        assertThrows(RuntimeException.class, () -> ClockUtil.nextTime((short) 1), "other guards refuse the step");
    }

    /** The host's side: records each frame it is asked to paint. */
    static final class HostCallbacks implements Callbacks {
        /**
         * Only draw adds to it; the test owns the list and reads it back.
         */
        final List<MainBufferProvider> drawn;

        HostCallbacks(List<MainBufferProvider> drawn) {
            this.drawn = drawn;
        }

        @Override
        public void post(Object event) {
        }

        @Override
        public void postDeferred(Object event) {
        }

        @Override
        public void draw(MainBufferProvider buffer, Graphics graphics, int x, int y) {
            drawn.add(buffer);
        }

        @Override
        public void drawAboveOverheads() {
        }
    }
}

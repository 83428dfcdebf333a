package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Statics of background work: the cache I/O worker thread (under the two names its starters
 * use), the id counter of chat lines, the outgoing byte count taken before the last flush, the
 * collection of waiting music passes, and text measuring.
 */
public class WorkerHolder {

    static Thread thread;

    static Thread workerThread;

    /**
     * Queued outgoing bytes before the last flush of the game connection.
     */
    static int lastSnapshot;

    static int idCounter;

    WorkerHolder() {
    }

    /**
     * The next id of a chat line, counting up from 1.
     */
    static synchronized int nextId(byte guard) {
        return ++idCounter;
    }

    /**
     * The music passes that end a fade-out: the tracks faded out are stopped (ClearPass).
     */
    static ArrayList collect(int guard) {
        ArrayList passes = new ArrayList();
        passes.add(new ClearPass(null));
        return passes;
    }

    /**
     * Height in pixels that text takes when drawn with the named font at the given size and
     * wrapped at width pixels (a width of 0 or less does not wrap). The position, colour and
     * shadow arguments do not change the measure.
     */
    static int measure(String text, String fontName, int x, int y, int width, int size, int colour, boolean shadow, int alignment, int guard) {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        try {
            FontMetrics metrics = graphics.getFontMetrics(new Font(fontName, Font.PLAIN, size > 0 ? size : 12));
            int lines = 0;
            for (String paragraph : text.split("\n", -1)) {
                ++lines;
                if (width <= 0) {
                    continue;
                }
                int lineWidth = 0;
                for (String word : paragraph.split(" ")) {
                    int wordWidth = metrics.stringWidth(word + " ");
                    if (lineWidth > 0 && lineWidth + wordWidth > width) {
                        ++lines;
                        lineWidth = 0;
                    }
                    lineWidth += wordWidth;
                }
            }
            return lines * metrics.getHeight();
        } finally {
            graphics.dispose();
        }
    }
}

package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * The normal of a model face (x, y, z, stored multiplied by the model code), and the system
 * clipboard that text fields copy to and paste from.
 */
public class FaceNormal {

    int x;

    int y;

    int z;

    /** A clipboard of this program's own, used where the system one cannot be had (headless). */
    static Clipboard local;

    /** The system clipboard, or a clipboard of the program's own when there is none. */
    static Clipboard clipboardFor(short guard) {
        try {
            return Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (java.awt.HeadlessException | SecurityException e) {
            if (local == null) {
                local = new Clipboard("game");
            }
            return local;
        }
    }
}

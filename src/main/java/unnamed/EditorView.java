package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * The mouse (and canvas focus) listener. AWT events update the pending fields on the event
 * thread; once per frame {@link #poll} copies them into the static mouse state that the interface
 * code reads: mouseX {@code * -1655706797}, mouseY {@code * 239763703}, mouseButton
 * {@code * 520063087} (the button held now), clickButton {@code * 650181903}, clickX
 * {@code * 1541106701}, clickY {@code * -696668623} (the last press since the previous poll, 0 if
 * none) and moveTime {@code * 2971777033881788867L} (when the mouse last moved, ms).
 *
 * The shell registers {@link #instance} on the canvas as mouse, mouse-motion, mouse-wheel and
 * focus listener; the game loop calls {@link #poll} each frame and passes {@link #takeWheel} to
 * the interface input pass.
 */
public class EditorView implements MouseListener, MouseMotionListener, MouseWheelListener, FocusListener {

    /** The listener the shell registers on the canvas. */
    public static final EditorView instance = new EditorView();

    static int mouseX = -1 * -1856925477;

    static int mouseY = -1 * -1125629753;

    static int mouseButton;

    static int clickButton;

    static int clickX;

    static int clickY;

    static long moveTime;

    /** Frames since the mouse last moved or was pressed. */
    static int idleCycles;

    static volatile int pendingX = -1;

    static volatile int pendingY = -1;

    static volatile int pendingButton;

    static volatile int pendingClickButton;

    static volatile int pendingClickX;

    static volatile int pendingClickY;

    static volatile long pendingMoveTime;

    static volatile boolean focused = true;

    /** Wheel rotation gathered since the last {@link #takeWheel}. */
    static int pendingWheel;

    /**
     * Copies what the AWT thread saw since the last call into the mouse state. Called once per
     * frame by the game loop, before the interface input pass.
     */
    public static void poll() {
        synchronized (instance) {
            mouseX = pendingX * -1856925477;
            mouseY = pendingY * -1125629753;
            mouseButton = pendingButton * -550840689;
            moveTime = pendingMoveTime * -2839296448476424469L;
            clickButton = pendingClickButton * 1176392175;
            clickX = pendingClickX * -464207163;
            clickY = pendingClickY * -126817583;
            pendingClickButton = 0;
            idleCycles++;
        }
    }

    /** The wheel rotation since the previous call (negative is up), and starts a new count. */
    public static synchronized int takeWheel() {
        int wheel = pendingWheel;
        pendingWheel = 0;
        return wheel;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent event) {
        synchronized (EditorView.class) {
            pendingWheel += event.getWheelRotation();
        }
    }

    /** The button number of an AWT mouse event: 1 left, 2 right (or meta/popup), 0 none. */
    static int buttonOf(MouseEvent event) {
        if (event.isMetaDown() || javax.swing.SwingUtilities.isRightMouseButton(event)) {
            return 2;
        }
        return 1;
    }

    @Override
    public synchronized void mousePressed(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        pendingX = x;
        pendingY = y;
        pendingMoveTime = System.currentTimeMillis();
        pendingClickX = x;
        pendingClickY = y;
        int button = buttonOf(event);
        pendingClickButton = button;
        pendingButton = button;
        idleCycles = 0;
        if (event.isPopupTrigger()) {
            event.consume();
        }
    }

    @Override
    public synchronized void mouseReleased(MouseEvent event) {
        pendingButton = 0;
        idleCycles = 0;
        if (event.isPopupTrigger()) {
            event.consume();
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        consumePopupTrigger(event);
    }

    @Override
    public synchronized void mouseEntered(MouseEvent event) {
        this.mouseMoved(event);
    }

    @Override
    public synchronized void mouseExited(MouseEvent event) {
        pendingX = -1;
        pendingY = -1;
        pendingMoveTime = event.getWhen();
    }

    @Override
    public synchronized void mouseDragged(MouseEvent event) {
        this.mouseMoved(event);
    }

    @Override
    public synchronized void mouseMoved(MouseEvent event) {
        pendingX = event.getX();
        pendingY = event.getY();
        pendingMoveTime = System.currentTimeMillis();
        idleCycles = 0;
    }

    /** Swallows a popup-trigger event so the host shows no menu of its own. */
    public void consumePopupTrigger(MouseEvent event) {
        if (event.isPopupTrigger()) {
            event.consume();
        }
    }

    @Override
    public void focusGained(FocusEvent event) {
        focused = true;
    }

    @Override
    public void focusLost(FocusEvent event) {
        this.handleFocusLost(event);
    }

    /** Losing focus lets go of the held button, as no release will arrive. */
    public synchronized void handleFocusLost(FocusEvent event) {
        focused = false;
        pendingButton = 0;
    }
}

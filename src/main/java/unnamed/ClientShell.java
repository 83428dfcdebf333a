package unnamed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The game shell: the applet that owns the canvas in the host's window and the thread of the game
 * loop, which runs a tick every 20 ms and draws a frame after each tick.
 */
public abstract class ClientShell extends Applet implements Runnable, WindowListener {
    /** Milliseconds per tick of the game loop. */
    static final int TICK_MILLIS = 20;

    /** The shell whose loop runs. */
    static ClientShell activeShell;
    static boolean retryPending;
    static long retryDeadline;
    /** The last garbage-collector sample of CallTask.getGcTimePercent; -1 (stored scaled) is none. */
    static long lastGcSampleTime = -480692785040575911L;
    static long lastGcCollectionTime = -560329468120651783L;
    static Object cachedState;
    static final boolean $assertionsOff = !ClientShell.class.desiredAssertionStatus();

    Canvas canvas;
    /** The canvas size, kept up to date by ResizeListener. */
    Dimension windowSize;
    /** The frame the game draws into; remade when the canvas size changes. */
    BufferedCanvas frameBuffer;
    volatile boolean running;
    Thread loopThread;
    /** The thread that runs the game loop, the only one that may touch game state. */
    static volatile Thread clientThread;

    /**
     * Puts the canvas into the applet once; the host may call this before or after init.
     */
    synchronized void ensureInitialized() {
        if (canvas != null) {
            return;
        }
        activeShell = this;
        setLayout(new BorderLayout());
        canvas = new Canvas();
        Dimension size = getSize();
        if (size.width <= 0 || size.height <= 0) {
            size = new Dimension(765, 503);
        }
        canvas.setPreferredSize(size);
        canvas.setSize(size);
        canvas.setFocusTraversalKeysEnabled(false);
        add(canvas, BorderLayout.CENTER);
        canvas.addComponentListener(new ResizeListener(this));
        windowSize = canvas.getSize();
    }

    @Override
    public void init() {
        ensureInitialized();
    }

    @Override
    public synchronized void start() {
        ensureInitialized();
        if (loopThread == null) {
            running = true;
            loopThread = new Thread(this, "Game loop");
            loopThread.start();
        }
    }

    @Override
    public void destroy() {
        running = false;
    }

    /**
     * The window is closing: the loop ends after its current tick.
     */
    void onWindowEvent() {
        running = false;
    }

    /**
     * Makes the frame buffer fit the canvas; true when there is one to draw into.
     */
    boolean fitFrameBuffer() {
        Dimension size = windowSize;
        if (size == null || size.width <= 0 || size.height <= 0) {
            return false;
        }
        if (frameBuffer == null || frameBuffer.getWidth() != size.width || frameBuffer.getHeight() != size.height) {
            frameBuffer = new BufferedCanvas(size.width, size.height, canvas, false);
        }
        return true;
    }

    @Override
    public void run() {
        clientThread = Thread.currentThread();
        try {
            setUp();
            long next = System.nanoTime();
            while (running) {
                tick();
                if (fitFrameBuffer()) {
                    drawFrame(frameBuffer);
                    frameBuffer.fillRect(0, 0, 0);
                }
                next += TICK_MILLIS * 1000000L;
                long wait = (next - System.nanoTime()) / 1000000L;
                if (wait > 0) {
                    TimeUtil.sleepQuietly(wait);
                } else {
                    next = System.nanoTime();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            running = false;
            shutDown();
        }
    }

    /** Runs once on the loop's thread before the first tick. */
    abstract void setUp();

    /** One step of the game: input, network, world, scripts. */
    abstract void tick();

    /** Draws the frame into the buffer that is then shown in the window. */
    abstract void drawFrame(BufferedCanvas buffer);

    /** Runs once when the loop ends. */
    abstract void shutDown();

    @Override
    public void windowClosing(WindowEvent event) {
        EntityList.forwardWindowEvent(this, event);
    }

    @Override
    public void windowOpened(WindowEvent event) {
    }

    @Override
    public void windowClosed(WindowEvent event) {
    }

    @Override
    public void windowIconified(WindowEvent event) {
    }

    @Override
    public void windowDeiconified(WindowEvent event) {
    }

    @Override
    public void windowActivated(WindowEvent event) {
    }

    @Override
    public void windowDeactivated(WindowEvent event) {
    }
}

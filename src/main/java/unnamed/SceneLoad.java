package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Loads the map of a world view off the client thread: start hands the task to the scene-load
 * worker, which runs the setup's builder on the scene; NameEntry.startRegionLoad polls
 * isFinished each tick and completes the load on the client thread once it is.
 */
public class SceneLoad implements Runnable {

    /**
     * How a scene load is made: the mode, flags and config it records on the scene, and the
     * builder that decodes the map data into the scene.
     */
    public static final class Setup {
        public final Object mode;
        public final Object flags;
        public final Object config;
        final Consumer<Scene> builder;

        public Setup(Object mode, Object flags, Object config, Consumer<Scene> builder) {
            this.mode = mode;
            this.flags = flags;
            this.config = config;
            this.builder = builder;
        }
    }

    final Executor worker;
    final Scene scene;
    public final Setup setup;
    /**
     * The plane the player stands on, which the builder fills first.
     */
    public int priority;
    private volatile boolean finished;
    /**
     * What stopped the builder, or null.
     */
    volatile RuntimeException failure;

    public SceneLoad(Executor worker, int unused, Scene scene, Setup setup) {
        this.worker = worker;
        this.scene = scene;
        this.setup = setup;
    }

    /**
     * Hands the task to the worker. Without a worker the load runs at once on this thread.
     */
    public void start() {
        if (worker == null) {
            run();
        } else {
            worker.execute(this);
        }
    }

    @Override
    public void run() {
        try {
            if (setup != null && setup.builder != null) {
                setup.builder.accept(scene);
            }
        } catch (RuntimeException e) {
            failure = e;
        } finally {
            finished = true;
        }
    }

    public boolean isFinished() {
        return finished;
    }
}

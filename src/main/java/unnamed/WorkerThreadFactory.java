package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the low-priority daemon threads that decode the synthesizer's patch samples.
 */
public class WorkerThreadFactory implements ThreadFactory {

    final MidiSynthesizer synth;

    public WorkerThreadFactory(MidiSynthesizer synth) {
        this.synth = synth;
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "Music Sample Decoder");
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}

package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Decodes the synthesizer's pending patch samples one after another, in queue order, until the
 * queue is empty or a newer task sets the cancel flag.
 */
public class RenderTask implements Runnable {

    final MidiSynthesizer synth;
    final AtomicBoolean cancelFlag;

    public RenderTask(MidiSynthesizer synth, AtomicBoolean cancelFlag) {
        this.synth = synth;
        this.cancelFlag = cancelFlag;
    }

    @Override
    public void run() {
        while (!this.cancelFlag.get()) {
            PendingEvent event;
            synchronized (this.synth.pendingEvents) {
                event = (PendingEvent) this.synth.pendingEvents.poll();
            }
            if (event == null) {
                return;
            }
            Sprite.resolve(event.sprite, (byte) 0);
        }
    }
}

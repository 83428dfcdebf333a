package unnamed;

/**
 * The synthesizer's voice mix: the sounding voices, each updated and mixed per block through
 * MidiSynthesizer.updateVoice, plus the streams of released voices that still fade out.
 */
public class AudioChannel extends SampleSource {

    final MidiSynthesizer synth;
    /** Sounding voices. */
    final LinkedQueue voices = new LinkedQueue();
    /** Streams of let-go voices finishing their fade-out. */
    final EventScheduler sinkQueue = new EventScheduler();

    AudioChannel(MidiSynthesizer synth) {
        this.synth = synth;
    }

    @Override
    protected SampleSource firstSource() {
        return this.sinkQueue;
    }

    @Override
    protected SampleSource nextSource() {
        return null;
    }

    @Override
    protected void mixInto(int[] samples, int offset, int length) {
        this.sinkQueue.fill(samples, offset, length);
        for (Voice voice = (Voice) this.voices.first(); voice != null; voice = (Voice) this.voices.next()) {
            if (!this.synth.updateVoice(voice, samples, offset, length, 0)) {
                voice.sink.mixInto(samples, offset, length);
            }
        }
    }

    @Override
    protected void skip(int length) {
        this.sinkQueue.skipBy(length);
        for (Voice voice = (Voice) this.voices.first(); voice != null; voice = (Voice) this.voices.next()) {
            if (!this.synth.updateVoice(voice, null, 0, length, 0)) {
                voice.sink.skip(length);
            }
        }
    }
}

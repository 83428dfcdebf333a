package unnamed;

/**
 * One sounding note of the synthesizer: the channel and key, the patch sample and its stream, and
 * the envelope and vibrato state. Integer fields are held scaled like the synthesizer's own (each
 * read with its constant in MidiSynthesizer).
 */
public class Voice extends LinkedNode2 {

    /** The patch the note plays. */
    TerrainLoader sprite;
    /** The sample of the key. */
    AnimationFrames source;
    /** The sound shape of the key. */
    VoiceTone tone;
    /** The stream playing the sample. */
    ValueNode sink;
    /** MIDI channel. */
    int channel;
    /** MIDI key. */
    int key;
    /** Exclusive slot of the key, or negative for none. */
    int keySlot;
    /** Gain from the key and the velocity. */
    int baseGain;
    /** Pan of the key. */
    int panIndex;
    /** Pitch in 1/256 key. */
    int phase;
    /** Portamento distance back to the previous pitch. */
    int vibratoPhase;
    /** Portamento progress. */
    int volumeLevel;
    /** Vibrato counter and phase. */
    int lfoCounter;
    int lfoPhase;
    /** Time along the volume decay. */
    int volumeEnvTime;
    /** Position and point index along the volume envelope. */
    int pitchEnvTime;
    int pitchEnvIndex;
    /** Release position (negative while the key is held) and release envelope point. */
    int gainRamp;
    int gainEnvIndex;
    /** Samples in 10 ms at the output rate. */
    int bufferLength;
    /** Hold time of the sustain pedal. */
    int holdTime;
    /** Slots read by the volume shaping helper (UrlLoader). */
    int index;
    int panOffset;
    int rateIndex;
    int volumePos;
    int volumeIndex;
    int panPos;

    Voice() {
    }

    /**
     * Lets go of the voice's patch, sample, shape and stream once it is done with them.
     */
    static void unlinkVoice(Voice voice, byte guard) {
        voice.sprite = null;
        voice.source = null;
        voice.tone = null;
        voice.sink = null;
    }
}

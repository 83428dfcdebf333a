package unnamed;

/**
 * The sound shape of one key range of a music patch: the volume and pitch envelopes (pairs of
 * position and value) and the rates and depths of the envelopes and the low-frequency modulation.
 * TerrainLoader decodes it, MidiSynthesizer plays voices with it.
 */
public class VoiceTone {

    /** Volume envelope as (position, value) pairs, or null for none. */
    byte[] volumeEnvelope;
    /** Pitch envelope as (position, value) pairs, or null for none. */
    byte[] pitchEnvelope;
    /** Release decay (read ×1647208477). */
    int tremoloDepth;
    /** Rate the volume envelope advances (read ×1353180181). */
    int envelopeRate;
    /** Rate the pitch envelope advances (read ×890864099). */
    int filterDepth;
    /** Depth of the volume decay (read ×-458101421). */
    int pitchDepth;
    /** Vibrato depth (read ×365169873). */
    int vibratoDepth;
    /** Vibrato rate (read ×1323575557). */
    int lfoAmplitude;
    /** Vibrato delay (read ×-682809745). */
    int lfoRate;

    VoiceTone() {
    }
}

package unnamed;

/**
 * Reads a standard MIDI file track by track for the synthesizer. Each track keeps its read
 * position and the tick of its next event; the synthesizer selects a track (fetch), reads its
 * event (peek), reads the delta time to the following one (advance) and stores the position back
 * (updateTrack). Tempo changes met on the way set the clock that trackTime turns ticks into.
 *
 * <p>Times are in microseconds × ticksPerBlock (the file's ticks per quarter note), so one output
 * sample moves the clock by ticksPerBlock × 1000000 / sampleRate.
 */
public class SequenceData {

    /** Default tempo: microseconds per quarter note. */
    static final int DEFAULT_TEMPO = 500000;

    /** The file; its data is null when nothing is loaded. */
    final Buffer2 source = new Buffer2(new byte[0]);
    /** Offset of the first event of each track (the length is the track count). */
    int[] data;
    /** Ticks per quarter note. */
    int ticksPerBlock;
    /** Tick of each track's next event, -1 once the track has ended. */
    int[] trackNext;
    /** Read position of each track. */
    int[] trackPositions;
    /** Running status byte of each track. */
    int[] runningStatus;
    /** Track selected by fetch and its read position. */
    int current;
    int position;
    /** Tempo in force, and the tick and time it took effect. */
    int tempo;
    int tempoTick;
    long tempoTime;
    /** Time added to every event after the sequence looped. */
    long loopBase;

    public SequenceData() {
        this.source.data = null;
    }

    /**
     * Loads a MIDI file: the header chunk, then every track chunk. The tracks start at tick 0 and
     * still need their first delta read (fetch, advance, updateTrack per track).
     */
    public void load(byte[] midi) {
        this.source.data = midi;
        int at = 8;
        int trackCount = readShort(midi, at + 2);
        this.ticksPerBlock = readShort(midi, at + 4);
        at = 8 + readInt(midi, 4);
        this.data = new int[trackCount];
        for (int track = 0; track < trackCount; track++) {
            while (at + 8 <= midi.length && readInt(midi, at) != 0x4d54726b) {
                at += 8 + readInt(midi, at + 4);
            }
            this.data[track] = at + 8;
            at += 8 + readInt(midi, at + 4);
        }
        this.trackNext = new int[trackCount];
        this.trackPositions = new int[trackCount];
        this.runningStatus = new int[trackCount];
        this.rewind();
        this.loopBase = 0L;
    }

    /**
     * Puts every track back at its first event with tick 0 and the tempo back to its default.
     */
    void rewind() {
        for (int track = 0; track < this.data.length; track++) {
            this.trackPositions[track] = this.data[track];
            this.trackNext[track] = 0;
            this.runningStatus[track] = 0;
        }
        this.tempo = DEFAULT_TEMPO;
        this.tempoTick = 0;
        this.tempoTime = 0L;
    }

    /**
     * Rewinds the tracks; used before a fresh start.
     */
    public void prepare() {
        this.rewind();
        this.loopBase = 0L;
    }

    /**
     * Unloads the file.
     */
    public void reset() {
        this.source.data = null;
        this.data = null;
        this.trackNext = null;
        this.trackPositions = null;
        this.runningStatus = null;
    }

    public boolean isEmpty() {
        return this.source.data == null;
    }

    public static boolean isActive(SequenceData sequence) {
        return sequence.source.data != null;
    }

    public static boolean isReady(SequenceData sequence) {
        return sequence.source.data != null;
    }

    /**
     * Selects a track for reading.
     */
    public void fetch(int track) {
        this.current = track;
        this.position = this.trackPositions[track];
    }

    /**
     * Stores the read position of the track back.
     */
    public void updateTrack(int track) {
        this.trackPositions[track] = this.position;
    }

    /**
     * Reads the delta time before the track's next event and moves its next tick on by it.
     */
    public void advance(int track) {
        this.trackNext[track] += this.readVarLength();
    }

    /**
     * Reads the track's event. A channel message comes back packed as status | data1 << 8 |
     * data2 << 16; the end of the track gives 1. A tempo change is applied here, and it and the
     * other meta and system events give 0.
     */
    public int peek(int track) {
        byte[] midi = this.source.data;
        int status = midi[this.position] & 0xff;
        if (status >= 0x80) {
            this.position++;
        } else {
            status = this.runningStatus[track];
        }
        if (status == 0xff) {
            int type = midi[this.position++] & 0xff;
            int length = this.readVarLength();
            if (type == 0x2f) {
                this.position += length;
                return 1;
            }
            if (type == 0x51 && length >= 3) {
                int tick = this.trackNext[track];
                this.tempoTime = this.trackTime(tick) - this.loopBase;
                this.tempoTick = tick;
                this.tempo = (midi[this.position] & 0xff) << 16 | (midi[this.position + 1] & 0xff) << 8 | midi[this.position + 2] & 0xff;
            }
            this.position += length;
            return 0;
        }
        if (status == 0xf0 || status == 0xf7) {
            this.position += this.readVarLength();
            return 0;
        }
        this.runningStatus[track] = status;
        int command = status & 0xf0;
        int first = midi[this.position++] & 0x7f;
        if (command == 0xc0 || command == 0xd0) {
            return status | first << 8;
        }
        int second = midi[this.position++] & 0x7f;
        return status | first << 8 | second << 16;
    }

    /**
     * Ends the track selected by fetch.
     */
    public void finishTrack() {
        this.trackNext[this.current] = -1;
    }

    /**
     * True once every track has ended.
     */
    public static boolean isTrackFinished(SequenceData sequence) {
        for (int track = 0; track < sequence.trackNext.length; track++) {
            if (sequence.trackNext[track] >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The track whose next event comes first (the lowest index among equals), 0 when all ended.
     */
    public static int findNextTrack(SequenceData sequence) {
        int best = 0;
        int bestTick = Integer.MAX_VALUE;
        for (int track = 0; track < sequence.trackNext.length; track++) {
            int tick = sequence.trackNext[track];
            if (tick >= 0 && tick < bestTick) {
                best = track;
                bestTick = tick;
            }
        }
        return best;
    }

    /**
     * The time of a tick under the tempo in force.
     */
    public long trackTime(int tick) {
        return this.loopBase + this.tempoTime + (long) (tick - this.tempoTick) * this.tempo;
    }

    /**
     * Starts the sequence over, with time going on from time: every track back at its first event,
     * its first delta read.
     */
    public void seek(long time) {
        this.rewind();
        this.loopBase = time;
        for (int track = 0; track < this.data.length; track++) {
            this.fetch(track);
            this.advance(track);
            this.updateTrack(track);
        }
    }

    private int readVarLength() {
        byte[] midi = this.source.data;
        int value = 0;
        int next;
        do {
            next = midi[this.position++];
            value = value << 7 | next & 0x7f;
        } while (next < 0);
        return value;
    }

    static int readShort(byte[] data, int at) {
        return (data[at] & 0xff) << 8 | data[at + 1] & 0xff;
    }

    static int readInt(byte[] data, int at) {
        return (data[at] & 0xff) << 24 | (data[at + 1] & 0xff) << 16 | (data[at + 2] & 0xff) << 8 | data[at + 3] & 0xff;
    }
}

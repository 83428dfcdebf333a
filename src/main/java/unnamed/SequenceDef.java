package unnamed;

/**
 * A music track: the MIDI file (id) and the table of patches it plays (entryList: a TrackEntry per
 * patch id with the keys used), built by following the bank and program changes of the file.
 */
public class SequenceDef extends LinkedNode2 {

    /** The MIDI file. */
    byte[] id;
    /** Patches used, by patch id. */
    NodeHashTable entryList;

    SequenceDef(byte[] midi) {
        this.id = midi;
        this.entryList = new NodeHashTable(16);
        this.buildPatchTable();
    }

    /**
     * The track stored in file of group, or null when the cache does not hold it.
     */
    static SequenceDef load(Archive archive, int group, int file) {
        byte[] midi = archive.getFile(group, file, 584982574);
        return midi == null ? null : new SequenceDef(midi);
    }

    /**
     * Walks every track's events, tracking each channel's bank and program, and marks the keys
     * each patch plays.
     */
    void buildPatchTable() {
        SequenceData reader = new SequenceData();
        reader.load(this.id);
        int[] bankSelect = new int[16];
        int[] program = new int[16];
        for (int track = 0; track < reader.data.length; track++) {
            reader.fetch(track);
            reader.advance(track);
            while (true) {
                int event = reader.peek(track);
                if (event == 1) {
                    break;
                }
                if ((event & 0x80) != 0) {
                    int command = event & 0xf0;
                    int channel = event & 0xf;
                    int first = event >> 8 & 0x7f;
                    int second = event >> 16 & 0x7f;
                    if (command == 0xb0 && first == 0) {
                        bankSelect[channel] = (bankSelect[channel] & ~0x1fc000) + (second << 14);
                    } else if (command == 0xb0 && first == 32) {
                        bankSelect[channel] = (bankSelect[channel] & ~0x3f80) + (second << 7);
                    } else if (command == 0xc0) {
                        program[channel] = bankSelect[channel] + first;
                    } else if (command == 0x90 && second > 0) {
                        TrackEntry entry = (TrackEntry) NodeHashTable.lookup(this.entryList, program[channel]);
                        if (entry == null) {
                            entry = new TrackEntry(channel);
                            this.entryList.put(entry, program[channel]);
                        }
                        entry.flags.set(first);
                    }
                }
                if (reader.position >= reader.source.data.length) {
                    break;
                }
                reader.advance(track);
            }
        }
    }
}

package unnamed;

/**
 * One music track to play: the song file (group id, file index) in its archive, the volume it is
 * played at and whether it loops, with the synthesizer playing it once the fade passes start it.
 * stale marks a playing track that the last track change did not ask for again (see
 * SceneLoader2.processEffects).
 *
 * <p>id and index are stored multiplied: read as {@code id * -2020637421} and
 * {@code index * 1016349043}.
 */
public class EventRecord {

    /** The archive holding the song. */
    final Archive archive;
    int id;
    int index;
    /** The music volume of the preferences the track plays at (0 to 127). */
    final int volume;
    /** Whether the song starts again when it ends. */
    final boolean loop;
    /** Set while the track plays but was not asked for again by the latest change. */
    boolean stale;
    /** The synthesizer playing the track; CopyPass makes it when it loads the track. */
    MidiSynthesizer player;
    /** The song, once CopyPass has read it from the archive. */
    SequenceDef song;

    EventRecord(Archive archive, int id, int index, int volume, boolean loop) {
        this.archive = archive;
        this.id = id * -1881600741;
        this.index = index * 1165675451;
        this.volume = volume;
        this.loop = loop;
    }
}

package unnamed;

/**
 * The sound system the start creates and the game loop feeds. The sound effects mix in one
 * mixer (EventScheduler) played by a player on channel 0 of the SoundEngine, the music
 * synthesizer (MidiSynthesizer) by a player on channel 1; the "Sound Engine" thread tops the
 * players up every 10 ms. The player is the Java Sound line (PcmAudioOutput) when
 * one opens, else the silent device (RenderStartup), which still mixes at the rate of real time.
 * The server's sound requests go to the SoundQueue (which tells the host of each); each tick the
 * queue's due sounds are synthesised and added to the mixer (EntryCodec.drawEntries) at the
 * volumes of the preferences.
 */
final class AudioLoop {

    /** Line buffer of a player, in samples per channel. */
    static final int CAPACITY = 16384;

    /** Milliseconds between two top-ups of the players. */
    static final long PERIOD_MILLIS = 10L;

    /** The archive of the sound effects; the instrument patches take their samples from it too. */
    static final int SOUND_EFFECTS = 4;

    /** The archive of the music tracks (MIDI files) and that of the instrument patches. */
    static final int MUSIC = 6;
    static final int PATCHES = 15;

    /** Song id that stops the music. */
    static final int NO_SONG = 65535;

    /** The mixer the sound effects play in. */
    static final EventScheduler effects = new EventScheduler();

    /** The sound requests waiting for their delay, or null before the first. */
    static SoundQueue queue;

    /** The music synthesizer, or null before the start. */
    static MidiSynthesizer music;

    /** The track asked for whose patches are still loading, or null. */
    static SequenceDef pendingSong;

    /** The thread that runs the SoundEngine, or null before the start. */
    static java.util.concurrent.ScheduledExecutorService thread;

    private AudioLoop() {
    }

    /**
     * Creates the sound system: the effects player on channel 0 and the thread that feeds it.
     */
    static void start() {
        SoundEngine engine = new SoundEngine();
        engine.channels[0] = openPlayer(effects);
        RenderStartup musicPlayer = openPlayer(null);
        music = new MidiSynthesizer(musicPlayer);
        musicPlayer.setStream(music);
        engine.channels[1] = musicPlayer;
        SoundEngine.sharedSet = engine;
        thread = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread worker = new Thread(runnable, "Sound Engine");
            worker.setDaemon(true);
            return worker;
        });
        thread.scheduleAtFixedRate(engine, 0L, PERIOD_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * A started player of the stream: the Java Sound line, or the silent device when no line
     * opens (no sound card, or none free).
     */
    static RenderStartup openPlayer(SampleSource stream) {
        RenderStartup player;
        try {
            player = new PcmAudioOutput();
            player.start(CAPACITY);
        } catch (Throwable e) {
            player = new RenderStartup();
            try {
                player.start(CAPACITY);
            } catch (javax.sound.sampled.LineUnavailableException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
        player.setStream(stream);
        return player;
    }

    /** The queue of sound requests, made with the preferences the first time. */
    static SoundQueue queue() {
        if (queue == null) {
            queue = new SoundQueue(ConfigHolder2.settings != null ? ConfigHolder2.settings : new UserPreferences());
        }
        return queue;
    }

    /**
     * The server asks for a sound effect: played loops times after delay ticks (SoundQueue
     * posts SoundEffectPlayed to the host).
     */
    static void playSound(int sound, int loops, int delay) {
        queue().playSound(sound, loops, delay);
    }

    /**
     * The server asks for a music track: the one playing stops and the new one starts once its
     * patches are loaded (see tick); NO_SONG only stops.
     */
    static void playSong(int song) {
        if (music == null) {
            return;
        }
        music.stop();
        pendingSong = song == NO_SONG ? null : SequenceDef.load(client.archives[MUSIC], song, 0);
    }

    /**
     * The tick's duty: the queued sounds whose delay has passed start playing, and a track asked
     * for starts once its patches and their samples are in, at the music volume of the
     * preferences (127 is the synthesizer's full 256).
     */
    static void tick() {
        if (queue != null) {
            EntryCodec.drawEntries(queue, client.worldViews, effects, client.archives[SOUND_EFFECTS], queue.config, false, 0);
        }
        if (pendingSong != null && music.loadSamples(pendingSong, client.archives[PATCHES], client.archives[SOUND_EFFECTS], 0)) {
            music.setVolume((AnchorLoader.getCount(0) << 8) / 127);
            music.startSequence(pendingSong, false, (byte) -1);
            pendingSong = null;
        }
    }
}

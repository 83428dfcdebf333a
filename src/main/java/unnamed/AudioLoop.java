package unnamed;

/**
 * The sound system the start creates and the game loop feeds. The sound effects mix in one
 * mixer (EventScheduler) played by a player on channel 0 of the SoundEngine, the music tracks
 * (a MidiSynthesizer each) in another played on channel 1; the "Sound Engine" thread tops the
 * players up every 10 ms. The player is the Java Sound line (PcmAudioOutput) when
 * one opens, else the silent device (RenderStartup), which still mixes at the rate of real time.
 * The server's sound requests go to the SoundQueue (which tells the host of each); each tick the
 * queue's due sounds are synthesised and added to the mixer (EntryCodec.playQueuedSounds) at the
 * volumes of the preferences. A song change runs through the music fade chain
 * (SceneLoader2.playTracks, SaveTask.fadeOutMusic: EffectState's passes, one step a tick), and
 * the area sounds of the scene's locations (AnimatedEffect.effectQueue) follow the local player.
 * A jingle (Config3.queueNotice) stops the music at once and plays once; then the song last asked
 * for plays again.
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

    /** The archive of the jingles (PairRecord.jingleArchive). */
    static final int JINGLES = 11;

    /** Song id that stops the music. */
    static final int NO_SONG = 65535;

    /** The mixer the sound effects play in. */
    static final EventScheduler effects = new EventScheduler();

    /** The sound requests waiting for their delay, or null before the first. */
    static SoundQueue queue;

    /** The mixer the music tracks play in: the synthesizer of each playing track. */
    static final EventScheduler songs = new EventScheduler();

    /** The song the server asked for last, NO_SONG for none: the music a jingle interrupts. */
    static int song = NO_SONG;

    /** The music player; the tracks' synthesizers share its lock. Null before the start. */
    static RenderStartup musicPlayer;

    /** The thread that runs the SoundEngine, or null before the start. */
    static java.util.concurrent.ScheduledExecutorService thread;

    private AudioLoop() {
    }

    /**
     * Creates the sound system: the effects player on channel 0 (the area sounds play in its
     * mixer too), the music player on channel 1 and the thread that feeds them.
     */
    static void start() {
        SoundEngine engine = new SoundEngine();
        engine.channels[0] = openPlayer(effects);
        InventoryDefinition.effectsMixer = effects;
        musicPlayer = openPlayer(songs);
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
     * The server asks for a music track, looped: the tracks playing fade out after fadeOutDelay
     * ticks over fadeOutDuration, the new one (once loaded) fades in after fadeInDelay ticks over
     * fadeInDuration (SceneLoader2.playTracks); NO_SONG only fades the music out
     * (SaveTask.fadeOutMusic), at once when both its settings are 0.
     */
    static void playSong(int song, int fadeOutDelay, int fadeOutDuration, int fadeInDelay, int fadeInDuration) {
        AudioLoop.song = song;
        if (song == NO_SONG) {
            SaveTask.fadeOutMusic(fadeOutDelay, fadeOutDuration, (byte) 1);
            return;
        }
        java.util.ArrayList tracks = new java.util.ArrayList();
        tracks.add(new EventRecord(client.archives[MUSIC], song, 0, AnchorLoader.getMusicVolume(0), true));
        SceneLoader2.playTracks(tracks, fadeOutDelay, fadeOutDuration, fadeInDelay, fadeInDuration, false, (short) 0);
    }

    /**
     * The tick's duty: the queued sounds whose delay has passed start playing; the music fade
     * passes run a step (a synthesizer whose track left the playing list leaves the music mixer);
     * the area sounds follow the local player.
     */
    static void tick() {
        if (queue != null) {
            EntryCodec.playQueuedSounds(queue, client.worldViews, effects, client.archives[SOUND_EFFECTS], queue.config, false, 0);
        }
        EffectState.tick();
        carryOnAfterJingle();
        synchronized (songs) {
            for (SampleSource synthesizer = (SampleSource) songs.sinks.first(); synthesizer != null; synthesizer = (SampleSource) songs.sinks.next()) {
                if (!isPlaying(synthesizer)) {
                    songs.unlinkTarget(synthesizer);
                }
            }
        }
        updateAreaSounds();
    }

    /**
     * Reads client.pendingNotice, which Config3.queueNotice sets: once the jingle is over (no pass
     * runs and no track plays on), the song last asked for starts again.
     */
    static void carryOnAfterJingle() {
        if (!client.pendingNotice || !EffectState.passes.isEmpty()) {
            return;
        }
        for (Object record : EffectState.active) {
            if (record != null && ((EventRecord) record).player.isSequenceActive()) {
                return;
            }
        }
        client.pendingNotice = false;
        if (song != NO_SONG) {
            playSong(song, 0, 0, 0, 0);
        }
    }

    /** Whether the synthesizer plays a track of the playing list. */
    static boolean isPlaying(SampleSource synthesizer) {
        for (Object record : EffectState.active) {
            if (record != null && ((EventRecord) record).player == synthesizer) {
                return true;
            }
        }
        return false;
    }

    /**
     * In the game (state 30; a region load adds to the queue), each area sound of the queue is
     * heard by the local player's distance from its location's tiles, on the location's level
     * (elsewhere it fades out), one tick's step (AnimatedEffect.updateSound); one stopped
     * (SoundSystem.stop) leaves the queue once it is silent.
     */
    static void updateAreaSounds() {
        Player local = PlayerList.localPlayer;
        Scene scene = Rank.sceneContext;
        if (local == null || scene == null || client.getState() != 30) {
            return;
        }
        int x = local.x * -1254596105;
        int y = local.y * -1009984759;
        int plane = scene.plane * -457350413;
        for (AnimatedEffect effect = (AnimatedEffect) AnimatedEffect.effectQueue.first(); effect != null; effect = (AnimatedEffect) AnimatedEffect.effectQueue.next()) {
            boolean stopping = effect.stopped;
            AnimatedEffect.updateSound(effect, x, y, effect.getMinX(), effect.getMinY(), effect.getMaxX(), effect.getMaxY(), 1, effect.getPlane() == plane, 0);
            if (stopping && !effect.stopped) {
                effect.unlink();
            }
        }
    }
}

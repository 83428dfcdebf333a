/*
 * Tests the client's sound path on JUnit 5, from decoded samples to mixed output. A sound effect
 * is decoded to 16-bit samples, and server packets for sound, area sound, song and jingle are
 * dispatched. AudioLoop.tick moves requests from the queue into the mixers, and RenderStartup
 * mixes a mixer stream into an int buffer whose summed magnitude shows whether anything sounds.
 * install and drop swap the sound archive, host callbacks and preferences in shared static fields
 * around each test, and withMusic does the same for the music archives around a body. The last
 * tests build envelopes and tones byte by byte and check their synthesis directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.events.AreaSoundEffectPlayed;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.StandInCache;

/**
 * Sound effects: the stand-in's synth sound (stubs/server/data/4/1.dat) becomes samples; the
 * server's play-sound packet goes through the queue (the host hears of it) to the mixer after its
 * delay, and the player mixes it into PCM; then the rules: envelopes, echo, the volume of the
 * preferences and the host's veto.
 */
class AudioTest {

    /**
     * Every event the host is told of, in order; cleared at the end of install so each test sees
     * only its own.
     */
    final List<Object> events = new ArrayList<>();
    /** Whether the host consumes the sound events it is told of. */
    boolean veto;
    /**
     * The sound archive installed before this test, put back by drop so later tests see the
     * client's own.
     */
    Archive savedArchive;

    @BeforeEach
    void install() {
        savedArchive = client.archives[AudioLoop.SOUND_EFFECTS];
        client.archives[AudioLoop.SOUND_EFFECTS] = ArchiveFixture.of(AudioLoop.SOUND_EFFECTS);
        // Dropping the request queue gives each test an empty one; tests that call queue() after
        // this still get a queue back, so one is made again on demand.
        AudioLoop.queue = null;
        // No area sound of an earlier test's region plays on.
        for (LinkedNode2 node = AnimatedEffect.effectQueue.first(); node != null; node = AnimatedEffect.effectQueue.next()) {
            node.unlink();
        }
        // Takes the head again after each unlink instead of stepping with next(), so every sink
        // left by an earlier test leaves the effects mixer before this test counts sinks.
        for (SampleSource sink = (SampleSource) AudioLoop.effects.sinks.first(); sink != null;
                sink = (SampleSource) AudioLoop.effects.sinks.first()) {
            sink.unlink();
        }
        // A host that records each posted event and, while veto is set, consumes SoundEffectPlayed
        // events only; deferred posts and the draw hooks do nothing.
        client.callbacks = new Callbacks() {
            @Override
            public void post(Object event) {
                events.add(event);
                if (veto && event instanceof SoundEffectPlayed) {
                    ((SoundEffectPlayed) event).consume();
                }
            }

            @Override
            public void postDeferred(Object event) {
            }

            @Override
            public void draw(net.runelite.api.MainBufferProvider buffer, java.awt.Graphics graphics, int x, int y) {
            }

            @Override
            public void drawAboveOverheads() {
            }
        };
        // Fresh preferences, whose default effects and music volumes are loud enough for the tests
        // below to hear sound.
        ConfigHolder2.settings = new UserPreferences();
        events.clear();
    }

    @AfterEach
    void drop() {
        // Puts back the archive saved in install and clears the callbacks, preferences and queue
        // so no later test sees this test's host or requests.
        client.archives[AudioLoop.SOUND_EFFECTS] = savedArchive;
        client.callbacks = null;
        ConfigHolder2.settings = null;
        AudioLoop.queue = null;
    }

    /**
     * Counts the sinks now in the effects mixer by walking its list from first() with next(); 0
     * means no sound has been started.
     */
    static int sinks() {
        int count = 0;
        for (Object sink = AudioLoop.effects.sinks.first(); sink != null; sink = AudioLoop.effects.sinks.next()) {
            count++;
        }
        return count;
    }

    @Test
    void theSynthSoundBecomesARisingFadedTone() {
        SoundEffect effect = SoundEffect.loadSoundEffect(ArchiveFixture.of(AudioLoop.SOUND_EFFECTS), 1, 0);
        AnimationFrames sound = effect.getDecodedSound(false);
        // A synth sound decodes at 22050 samples a second, so 400 ms is 22050 * 400 / 1000 = 8820
        // samples.
        assertEquals(22050, sound.sampleRate);
        short[] samples = sound.data;
        assertEquals(22050 * 400 / 1000, samples.length, "400 ms");
        int peak = 0;
        int crossings = 0;
        // One pass finds both the peak magnitude and how often the sign flips; each full cycle of
        // the tone flips it twice.
        for (int i = 1; i < samples.length; i++) {
            peak = Math.max(peak, Math.abs(samples[i]));
            if ((samples[i - 1] < 0) != (samples[i] < 0)) {
                crossings++;
            }
        }
        assertTrue(peak > 10000, "near full scale at the envelope's top: " + peak);
        // Both ends below 200 show the amplitude envelope starts and ends near zero.
        assertTrue(Math.abs(samples[1]) < 200 && Math.abs(samples[samples.length - 1]) < 200, "faded in and out");
        // 440 Hz rising to 880 Hz over 0.4 s: between 2 * 176 and 2 * 352 sign changes
        assertTrue(crossings > 2 * 176 && crossings < 2 * 352, "crossings " + crossings);
    }

    @Test
    void theServersSoundIsToldToTheHostAndMixedAfterItsDelay() {
        // The last argument is the packet length, 5 bytes; dispatch posts a SoundEffectPlayed with
        // sound 1 and delay 3 and queues the request.
        PacketDispatcher.dispatch(PacketDispatcher.SOUND_EFFECT, new Buffer2(new byte[] {0, 1, 2, 0, 3}), 5);

        assertEquals(1, events.size());
        SoundEffectPlayed played = (SoundEffectPlayed) events.get(0);
        assertEquals(1, played.getSoundId());
        assertEquals(3, played.getDelay());

        // With a delay of 3 the sound stays out of the mixer for three ticks and joins it on the
        // fourth.
        for (int tick = 0; tick < 3; tick++) {
            AudioLoop.tick();
            assertEquals(0, sinks(), "still waiting after tick " + tick);
        }
        AudioLoop.tick();
        assertEquals(1, sinks(), "the delay has passed");
        // A repeat count of 1 means the sound plays once more after its first run, two loops in
        // all.
        assertEquals(1, ((ValueNode) AudioLoop.effects.sinks.first()).repeatCount, "two loops: played once more");

        // A fresh player whose mix buffer holds one block of frames for every channel, pulling
        // from the effects mixer.
        RenderStartup player = new RenderStartup();
        player.mixBuffer = new int[RenderStartup.blockFrames() * RenderStartup.channelCount()];
        player.setStream(AudioLoop.effects);
        long energy = 0;
        // Eight blocks are mixed and every sample's magnitude summed; any nonzero total shows the
        // tone reached the PCM.
        for (int block = 0; block < 8; block++) {
            player.mix(RenderStartup.blockFrames());
            for (int sample : player.mixBuffer) {
                energy += Math.abs(sample);
            }
        }
        assertTrue(energy > 0, "the tone reaches the PCM");

        // Two ticks after the sound started, the request no longer sits in the queue.
        AudioLoop.tick();
        AudioLoop.tick();
        assertEquals(0, AudioLoop.queue.size(), "a played request leaves the queue");
    }

    @Test
    void aSilencedEffectsVolumeOrTheHostsVetoKeepsTheSoundOut() {
        // With the effects volume at 0, playSound neither queues the request nor tells the host,
        // so the volume check comes before the event.
        ConfigHolder2.settings.effectsVolume = 0;
        AudioLoop.playSound(1, 1, 0);
        assertEquals(0, AudioLoop.queue().size());
        assertEquals(List.of(), events, "nothing is told of a sound that will not play");

        // A new queue and default preferences undo the silenced volume, so only the veto differs
        // in the second half.
        AudioLoop.queue = null;
        ConfigHolder2.settings = new UserPreferences();
        events.clear();
        veto = true;
        // With veto set the host is told (one event) and consumes it, and the request is dropped,
        // so the host is asked before the queue takes it.
        AudioLoop.playSound(1, 1, 0);
        assertEquals(1, events.size());
        assertEquals(0, AudioLoop.queue().size(), "the consumed sound is dropped");
    }

    /**
     * Rings sound 1 on scene tile (56, 54), heard 10 tiles off, at full volume up to 1 tile, with
     * the local player's fine position (the minimap's centre) at tile (x, y); the volume it is
     * mixed at, or -1 when it is not mixed.
     */
    int ringHeardFrom(int x, int y) {
        // The player's fine position is the tile centre, 128 units a tile plus 64 for the middle,
        // in the form these fields keep it.
        client.originX = (x * 128 + 64) * 819335889;
        client.originY = (y * 128 + 64) * -1289807201;
        byte[] ring = {0, 0, 0, 1, 56, 54, 10, 1, 1, 0, 0};
        // One area-sound packet rings sound 1; the tick moves it into the mixer if the player is
        // within its range.
        PacketDispatcher.dispatch(PacketDispatcher.AREA_SOUND, new Buffer2(ring), ring.length);
        AudioLoop.tick();
        ValueNode sound = (ValueNode) AudioLoop.effects.sinks.first();
        if (sound == null) {
            return -1;
        }
        // Unlinked so the next call's first() sees only its own sound; source holds the volume it
        // is mixed at, 127 at full.
        sound.unlink();
        return sound.source;
    }

    @Test
    void theServersAreaSoundIsToldToTheHostAndMixedByTheDistanceOfItsTile() {
        // The sound's tile is (56, 54) and the player one tile off, within the one tile of full
        // volume, so it mixes at 127.
        assertEquals(127, ringHeardFrom(56, 53), "one tile off: full volume");
        AreaSoundEffectPlayed played = (AreaSoundEffectPlayed) events.get(0);
        assertEquals(1, played.getSoundId());
        assertEquals(56, played.getSceneX());
        assertEquals(54, played.getSceneY());
        assertEquals(10, played.getRange());

        // Five tiles east: (1280 - 512) / 1280 of the area volume, rounded up.
        assertEquals(77, ringHeardFrom(61, 54));
        // 67 - 56 = 11 tiles, past the 10-tile range, so no sink appears and ringHeardFrom returns
        // -1.
        assertEquals(-1, ringHeardFrom(67, 54), "ten tiles and more off: not mixed");
        // All three rings posted an AreaSoundEffectPlayed, the unmixed one included, so the host
        // is told before the distance is checked.
        assertEquals(3, events.size(), "the host hears of each");
        // The origin goes back to 0 so later tests do not start from this position; this is
        // skipped if an assertion above fails.
        client.originX = 0;
        client.originY = 0;
    }

    @Test
    void aFullQueueTakesNoMoreAndTellsNothing() {
        // Fifty requests with delay 100 fill the queue; none plays, since no tick runs.
        for (int i = 0; i < 50; i++) {
            AudioLoop.playSound(1, 1, 100);
        }
        // The 51st is refused: the queue stays at 50 and no fifty-first event is posted.
        AudioLoop.playSound(1, 1, 100);
        assertEquals(50, AudioLoop.queue().size());
        assertEquals(50, events.size());
    }

    /** Mixes seconds of the player's stream; the summed magnitude of the samples. */
    static long mix(RenderStartup player, double seconds) {
        long energy = 0;
        // The block count is seconds * 22050 / blockFrames; each block refills the whole mix
        // buffer, whose magnitudes are summed.
        for (int block = 0; block < seconds * 22050 / RenderStartup.blockFrames(); block++) {
            player.mix(RenderStartup.blockFrames());
            for (int sample : player.mixBuffer) {
                energy += Math.abs(sample);
            }
        }
        return energy;
    }

    /** Runs body with the music archives of the stand-in and the music mixer on a silent player. */
    static void withMusic(java.util.function.Consumer<RenderStartup> body) {
        // The current music and patch archives are saved so the finally block can put them back.
        Archive music = client.archives[AudioLoop.MUSIC];
        Archive patches = client.archives[AudioLoop.PATCHES];
        client.archives[AudioLoop.MUSIC] = ArchiveFixture.of(AudioLoop.MUSIC);
        client.archives[AudioLoop.PATCHES] = ArchiveFixture.of(AudioLoop.PATCHES);
        RenderStartup player = new RenderStartup();
        player.mixBuffer = new int[RenderStartup.blockFrames() * RenderStartup.channelCount()];
        // The player becomes the music player and streams the songs mixer, where started tracks
        // join as sinks.
        AudioLoop.musicPlayer = player;
        player.setStream(AudioLoop.songs);
        try {
            body.accept(player);
        } finally {
            client.archives[AudioLoop.MUSIC] = music;
            client.archives[AudioLoop.PATCHES] = patches;
            AudioLoop.musicPlayer = null;
            EffectState.active.clear();
            EffectState.queued.clear();
            EffectState.passes.clear();
            for (SampleSource sink = (SampleSource) AudioLoop.songs.sinks.first(); sink != null;
                    sink = (SampleSource) AudioLoop.songs.sinks.first()) {
                sink.unlink();
            }
        }
    }

    /** The synthesizer of the one track playing. */
    static MidiSynthesizer playing() {
        // Fails unless exactly one track is active, then returns that record's synthesizer.
        assertEquals(1, EffectState.active.size());
        return ((EventRecord) EffectState.active.get(0)).player;
    }

    @Test
    void theServersSongLoadsItsPatchAndTheSynthesizerPlaysItsNotesAndLoopsThem() {
        withMusic(player -> {
            // A 10-byte song packet queues song 1; it leaves the queue on the tick, once its patch
            // and sample are there.
            PacketDispatcher.dispatch(PacketDispatcher.MIDI_SONG, new Buffer2(new byte[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0}), 10);
            assertEquals(1, EffectState.queued.size());
            AudioLoop.tick();
            assertTrue(EffectState.queued.isEmpty(), "patch 0 and its sample were there: the track started");
            assertTrue(playing().isSequenceActive());

            assertTrue(mix(player, 0.2) > 0, "the first note sounds");
            // Four quavers at 120 beats a minute take 4 * 0.25 = 1 s, so two more seconds run past
            // their end; the sequence is still active because it loops.
            mix(player, 2.0);
            assertTrue(playing().isSequenceActive(), "four quavers at 120 beats a minute are over: the song starts again");
            assertTrue(mix(player, 0.2) > 0);
        });
    }

    @Test
    void theMusicVolumeOfThePreferencesScalesTheTrackAndASongOfNoneStopsIt() {
        withMusic(player -> {
            // At music volume 0 the track starts and its sequence runs, but 0.5 s of mixing sums
            // to exactly 0.
            ConfigHolder2.settings.musicVolume = 0;
            AudioLoop.playSong(1, 0, 0, 0, 0);
            AudioLoop.tick();
            assertTrue(playing().isSequenceActive());
            assertEquals(0, mix(player, 0.5), "muted");
            // NO_SONG ends the muted track before the audible run.
            AudioLoop.playSong(AudioLoop.NO_SONG, 0, 0, 0, 0);

            // A music volume of 127, in the form the field holds it.
            ConfigHolder2.settings.musicVolume = 127 * 180215665;
            AudioLoop.playSong(1, 0, 0, 0, 0);
            AudioLoop.tick();
            assertTrue(mix(player, 0.2) > 0);
            MidiSynthesizer track = playing();
            // NO_SONG takes effect on the next tick: the sequence ends, the renderer keeps no
            // voice and no track stays active.
            AudioLoop.playSong(AudioLoop.NO_SONG, 0, 0, 0, 0);
            AudioLoop.tick();
            assertTrue(!track.isSequenceActive());
            assertNull(track.renderer.voices.first(), "stopped at once");
            assertTrue(EffectState.active.isEmpty());
        });
    }

    /** The track playing from archive, or null. */
    static EventRecord playingFrom(Archive archive) {
        // Walks the active records for one from this archive whose sequence still runs; a finished
        // track does not count.
        for (Object record : EffectState.active) {
            if (((EventRecord) record).archive == archive && ((EventRecord) record).player.isSequenceActive()) {
                return (EventRecord) record;
            }
        }
        return null;
    }

    @Test
    void aJingleStopsTheMusicPlaysOnceAndThenTheSongPlaysOn() {
        withMusic(player -> {
            // The jingle archive is saved and replaced; finally puts it back and clears the notice
            // flag and current song.
            Archive jingles = PairRecord.jingleArchive;
            PairRecord.jingleArchive = ArchiveFixture.of(AudioLoop.JINGLES);
            try {
                PacketDispatcher.dispatch(PacketDispatcher.MIDI_SONG, new Buffer2(new byte[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0}), 10);
                AudioLoop.tick();
                MidiSynthesizer song = playingFrom(client.archives[AudioLoop.MUSIC]).player;

                // A jingle packet stops the running song at once, before any tick.
                PacketDispatcher.dispatch(PacketDispatcher.JINGLE, new Buffer2(new byte[] {0, 1}), 2);
                assertFalse(song.isSequenceActive(), "the music stops at once");
                AudioLoop.tick();
                EventRecord jingle = playingFrom(PairRecord.jingleArchive);
                assertNotNull(jingle, "the jingle of the jingle archive plays");
                // After the tick the jingle's synthesizer is the first and only sink of the songs
                // mixer.
                assertSame(jingle.player, AudioLoop.songs.sinks.first(), "alone in the mixer");
                assertNull(AudioLoop.songs.sinks.next());
                assertTrue(mix(player, 0.2) > 0);

                // 1.5 s is past the jingle's four notes over 1.25 s; it does not loop, so its
                // sequence ends.
                mix(player, 1.5);
                assertFalse(jingle.player.isSequenceActive(), "four notes over 1.25 s, played once");
                // Two ticks bring the song back from the music archive, and no notice is left
                // pending.
                AudioLoop.tick();
                AudioLoop.tick();
                assertFalse(client.pendingNotice);
                assertNotNull(playingFrom(client.archives[AudioLoop.MUSIC]), "the song plays on");
                assertTrue(mix(player, 0.2) > 0);
            } finally {
                PairRecord.jingleArchive = jingles;
                client.pendingNotice = false;
                // NO_SONG so the song started here is not current for later tests.
                AudioLoop.song = AudioLoop.NO_SONG;
            }
        });
    }

    // ---- the rules: envelopes and echo

    /** An envelope in the form SoundEffect2 reads: form, start, end, then (time, level) points. */
    static void envelope(ByteArrayOutputStream out, int form, int start, int end, int... points) {
        // Written in order: form byte, start and end as 4-byte ints, the point count as one byte
        // (half the values, each point being a time and a level), then every value as a short.
        out.write(form);
        StandInCache.writeInt(out, start);
        StandInCache.writeInt(out, end);
        out.write(points.length / 2);
        for (int point : points) {
            StandInCache.writeShort(out, point);
        }
    }

    /**
     * Builds a form-0 envelope with start and end 0 from the (time, level) pairs, reads it back
     * with readThirdHeader and resets it before nextSample is called.
     */
    static Envelope envelope(int... points) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        envelope(out, 0, 0, 0, points);
        Envelope envelope = new Envelope();
        envelope.readThirdHeader(new Buffer2(out.toByteArray()));
        envelope.reset();
        return envelope;
    }

    @Test
    void anEnvelopeRampsLinearlyBetweenItsPointsAndHoldsTheLast() {
        // Points (0, 0), (32768, 65535), (65535, 16384): 100 steps over times 0 to 65535 put step
        // 50 at time 32768, the peak.
        Envelope envelope = envelope(0, 0, 32768, 65535, 65535, 16384);
        int[] values = new int[100];
        for (int i = 0; i < values.length; i++) {
            values[i] = envelope.nextSample(100);
        }
        assertEquals(0, values[0]);
        // Step 25 lies half way up the first ramp, about 65535 / 2; the tolerance of 700 allows
        // for integer stepping.
        assertEquals(65535 / 2, values[25], 700);
        assertEquals(65535, values[50], 700, "the second point, half way");
        // Step 75 is half way down from 65535 to 16384, about 40959.
        assertEquals((65535 + 16384) / 2, values[75], 700);
        assertTrue(values[99] >= 16384 && values[99] < 17500, "ends at the last level: " + values[99]);
    }

    /** A square tone of the given duration and echo. */
    static SoundEffect2 tone(int durationMs, int echoDelay, int echoDecay) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // First envelope: form 1 with start and end 200 and levels 0 at both points; second: form
        // 0 holding 65535 throughout.
        envelope(out, 1, 200, 200, 0, 0, 65535, 0);
        envelope(out, 0, 0, 0, 0, 65535, 65535, 65535);
        out.write(0);
        out.write(0);
        out.write(0);
        StandInCache.writeShort(out, 50);
        out.write(64);
        StandInCache.writeShort(out, 0);
        StandInCache.writeShort(out, 0);
        // The echo delay and decay go in consecutive shorts, followed by the duration in
        // milliseconds.
        StandInCache.writeShort(out, echoDelay);
        StandInCache.writeShort(out, echoDecay);
        StandInCache.writeShort(out, durationMs);
        StandInCache.writeShort(out, 0);
        out.write(0);
        SoundEffect2 tone = new SoundEffect2();
        tone.readSound(new Buffer2(out.toByteArray()));
        return tone;
    }

    @Test
    void anEchoAddsTheDecayedSignalOfOneDelayEarlier() {
        // 0.1 s at 22050 Hz: 2205 samples.
        int count = 22050 / 10;
        // Cloned so the dry samples hold even if the next synthesize call writes into the same
        // array.
        int[] dry = tone(100, 0, 0).synthesize(count, 100, 22050).clone();
        int[] wet = tone(100, 20, 50).synthesize(count, 100, 22050);
        // The 20 ms echo delay in samples: 20 * 2205 / 100 = 441.
        int delay = (int) (20 * (count / 100.0));
        for (int i = 0; i < count; i++) {
            // Before 441 the wet signal equals the dry; after it each sample adds half (decay 50
            // of 100) of the wet sample 441 earlier, so echoes of echoes count.
            int expected = i < delay ? dry[i] : dry[i] + wet[i - delay] * 50 / 100;
            assertEquals(expected, wet[i], "sample " + i);
        }
        assertTrue(dry[10] != 0, "the tone sounds");
    }

    @Test
    void aToneShorterThanTenMillisecondsIsSilence() {
        // 5 ms is under 10 ms, so all 110 requested samples stay 0.
        int[] samples = tone(5, 0, 0).synthesize(110, 5, 22050);
        for (int i = 0; i < 110; i++) {
            assertEquals(0, samples[i]);
        }
        // File id 2 under sound 1 loads as null, while file id 0 loads.
        assertNull(SoundEffect.loadSoundEffect(ArchiveFixture.of(AudioLoop.SOUND_EFFECTS), 1, 2), "a sound file id past the synth and vorbis forms");
        assertNotNull(SoundEffect.loadSoundEffect(ArchiveFixture.of(AudioLoop.SOUND_EFFECTS), 1, 0));
    }
}

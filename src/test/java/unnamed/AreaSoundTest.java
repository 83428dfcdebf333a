package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;
import server.RenderData;

/**
 * The game loop's sound duties (AudioLoop.tick): a location's area sound, placed by the region
 * load, heard by the local player's distance; and a song change that fades the old track out and
 * the new one in.
 */
class AreaSoundTest {

    /** Where the client-variable store opens its file when the config is installed. */
    @TempDir
    File directory;
    Archive savedEffects;

    @BeforeEach
    void cache() {
        ResourcePaths.rootDir = directory;
        ArchiveFixture config = new ArchiveFixture();
        ConfigData.addTo(2, config.groups);
        ArchiveFixture models = new ArchiveFixture();
        RenderData.addTo(7, models.groups);
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        archives[ConfigArchives.CONFIG] = config.load();
        archives[ConfigArchives.MODELS] = models.load();
        archives[AudioLoop.SOUND_EFFECTS] = ArchiveFixture.of(AudioLoop.SOUND_EFFECTS);
        ConfigArchives.install(archives);
        savedEffects = client.archives[AudioLoop.SOUND_EFFECTS];
        client.archives[AudioLoop.SOUND_EFFECTS] = archives[AudioLoop.SOUND_EFFECTS];
        InventoryDefinition.effectsMixer = new EventScheduler();
        client.callbacks = new StartTest.HostCallbacks(new java.util.ArrayList<>());
        ConfigHolder2.settings = new UserPreferences();
    }

    @AfterEach
    void forget() {
        FontMetrics.registered.clear();
        client.callbacks = null;
        ConfigHolder2.settings = null;
        InventoryDefinition.effectsMixer = null;
        CacheLoader.activeStore = null;
        client.archives[AudioLoop.SOUND_EFFECTS] = savedEffects;
        for (LinkedNode2 node = AnimatedEffect.effectQueue.first(); node != null; node = AnimatedEffect.effectQueue.next()) {
            node.unlink();
        }
    }

    /** Puts the local player at fine scene position (x, y) and runs ticks of the game loop's sound duty. */
    static void standAt(Player local, int x, int y, int ticks) {
        local.x = x * 1315745735;
        local.y = y * 153690937;
        for (int tick = 0; tick < ticks; ++tick) {
            AudioLoop.tick();
        }
    }

    @Test
    void theTreesAreaSoundIsHeardByTheDistanceOfTheLocalPlayer() throws InterruptedException {
        // The stand-in's tree, two tiles east and four north of the start: scene tile (56, 54).
        GameViewTest.enter(GameViewTest.location(ConfigData.LOC_TREE, 24, 22));
        AnimatedEffect sound = (AnimatedEffect) AnimatedEffect.effectQueue.first();
        assertNotNull(sound, "the region load placed the tree's area sound");
        assertEquals(ConfigData.SOUND_TREE, sound.getSoundEffectId());
        Player local = PlayerList.localPlayer;

        standAt(local, 56 * 128 + 64, 54 * 128 + 64, 200);
        assertNotNull(sound.primaryModel, "the sound plays");
        assertSame(sound.primaryModel.getNodeIfAny(0), InventoryDefinition.effectsMixer.sinks.first(), "in the effects mixer");
        assertEquals(127, sound.primaryModel.getCurrentValue(0), "full volume at the tree");

        // Five tiles east of the tree: half way between the full-volume range (1 tile and the
        // first half tile) and the range (8 tiles): ceil(127 / 2).
        standAt(local, 62 * 128, 54 * 128 + 64, 200);
        assertEquals(64, sound.primaryModel.getCurrentValue(0));

        standAt(local, 70 * 128, 54 * 128 + 64, 400);
        assertEquals(0, sound.primaryModel.getCurrentValue(0), "out of range: faded out");

        standAt(local, 56 * 128 + 64, 54 * 128 + 64, 200);
        assertEquals(127, sound.primaryModel.getCurrentValue(0), "back at the tree");
    }

    /** The volume (0 to 256) of the track playing song, or -1 when it does not play. */
    static int level(int song) {
        for (Object entry : EffectState.active) {
            EventRecord record = (EventRecord) entry;
            if (record.id * -2020637421 == song) {
                return MidiSynthesizer.getMasterVolumeStatic(record.player, 0);
            }
        }
        return -1;
    }

    static void tick(int ticks) {
        for (int tick = 0; tick < ticks; ++tick) {
            AudioLoop.tick();
        }
    }

    @Test
    void aSongChangeFadesTheOldTrackOutAndTheNewOneIn() {
        AudioTest.withMusic(player -> {
            ArchiveFixture music = (ArchiveFixture) client.archives[AudioLoop.MUSIC];
            music.put(2, music.groups.get(1).get(0)).load();
            PacketDispatcher.dispatch(PacketDispatcher.MIDI_SONG, new Buffer2(new byte[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0}), 10);
            tick(1);
            assertEquals(256, level(1), "no fade: at once at the full volume of the preferences");
            MidiSynthesizer first = ((EventRecord) EffectState.active.get(0)).player;

            // Old: fade out at once over 10 ticks; new: fade in after 5 ticks over 10.
            PacketDispatcher.dispatch(PacketDispatcher.MIDI_SONG, new Buffer2(new byte[] {0, 2, 0, 0, 0, 10, 0, 5, 0, 10}), 10);
            tick(5);
            assertEquals(256 - 256 * 5 / 10, level(1), "half way out");
            assertEquals(0, level(2), "loaded and started, silent while it waits");
            tick(5);
            assertEquals(-1, level(1), "faded out: stopped and off the playing list");
            assertFalse(first.isSequenceActive());
            assertNull(first.renderer.voices.first());
            assertEquals(256 * 5 / 10, level(2), "half way in");
            assertSame(((EventRecord) EffectState.active.get(0)).player, AudioLoop.songs.sinks.first(), "the only track in the mixer");
            assertNull(AudioLoop.songs.sinks.next());
            tick(5);
            assertEquals(256, level(2));
            assertTrue(EffectState.passes.isEmpty(), "the change is over");
            assertTrue(AudioTest.mix(player, 0.2) > 0, "the new track sounds");
        });
    }
}

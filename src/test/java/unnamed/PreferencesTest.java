/*
 * Exercises the saved user settings and the persistent client variables against files in a
 * temporary directory made the resource root. Each test loads, changes and reloads through the
 * client's own entry points, while a SocialWire.Host set as callbacks collects the events posted
 * along the way. stop() clears the static settings, preferences, client variables and installed
 * archives so that no test reads another's state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VolumeChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;

/**
 * The saved settings (preferences.dat) and the persistent client variables (preferences2.dat),
 * both in the cache directory, survive a restart.
 */
class PreferencesTest {

    @TempDir
    File directory;

    /**
     * Records every posted event; the volume and client-variable checks read it.
     */
    final SocialWire.Host host = new SocialWire.Host();

    @BeforeEach
    void start() {
        // Each test gets its own empty directory, so both files start absent.
        ResourcePaths.rootDir = directory;
        client.callbacks = host;
    }

    @AfterEach
    void stop() {
        client.callbacks = null;
        ConfigHolder2.settings = null;
        CacheLoader.preferences = null;
        client.varcs = null;
        ConfigArchives.install(new Archive[0]);
    }

    File file(String name) {
        return new File(directory, name);
    }

    @Test
    void aChangedSettingIsWrittenAndReadAtTheNextStart() {
        client.loadPreferences();
        assertSame(ConfigHolder2.settings, CacheLoader.preferences, "one settings object for all its readers");
        assertEquals(0, file("preferences.dat").length(), "nothing is written before a change");

        // The reload that follows builds a fresh settings object from the file, so reading 2 back
        // shows the change was written.
        UserPreferences.setOption(ConfigHolder2.settings, 2, (byte) 32);
        assertTrue(file("preferences.dat").length() > 0, "a change is written at once");

        client.loadPreferences();
        assertEquals(2, UserPreferences.getOption(ConfigHolder2.settings, 0));
        assertEquals(2, Viewport.computeValue((byte) 0), "the window mode the script ops read");
    }

    @Test
    void loadingPostsTheVolumesAndHonoursTheFileVersion() throws IOException {
        UserPreferences.loadSettings();
        // Only the last three events are compared, so anything posted before the volumes does not
        // matter.
        List<Object> types = host.events.stream().map(e -> ((VolumeChanged) e).getType()).collect(Collectors.toList());
        assertEquals(Arrays.asList(VolumeChanged.Type.MUSIC, VolumeChanged.Type.EFFECTS, VolumeChanged.Type.AREA),
                types.subList(types.size() - 3, types.size()), "the host hears each volume as it is set");

        // Version 4: chat flag, remember flag, master volume and an empty key/value list; the
        // fields added later keep their defaults.
        Files.write(file("preferences.dat").toPath(), new byte[] {4, 1, 1, 3, 0});
        UserPreferences old = UserPreferences.loadSettings();
        assertTrue(old.getChatEnabled());
        assertTrue(old.getRememberLogin());
        assertEquals(3, UserPreferences.getMasterVolume(old, 0));
        assertNull(old.getRememberedUsername());
        // A version-4 file carries no scale, so 0.8 is the default left in place.
        assertEquals(0.8D, UserPreferences.getScale(old, 0));

        // The same bytes as the version-4 file but with version 13; the false chat flag shows none
        // of the content was read.
        Files.write(file("preferences.dat").toPath(), new byte[] {13, 1, 1, 3, 0});
        assertFalse(UserPreferences.loadSettings().getChatEnabled(), "a newer version than known is not read");

        ConfigHolder2.settings = old;
        // Setting a username writes the file anew; those bytes are then read back and cut short.
        old.setStoredUsername("someone", 0);
        byte[] saved = Files.readAllBytes(file("preferences.dat").toPath());
        // Dropping the last ten bytes leaves a file too short for its fields, and loading falls
        // back to all defaults rather than a partial read.
        Files.write(file("preferences.dat").toPath(), Arrays.copyOf(saved, saved.length - 10));
        assertNull(UserPreferences.loadSettings().getRememberedUsername(), "a cut file gives the defaults");
    }

    @Test
    void theKeyedSettingsKeepTheTenNewestKeys() {
        client.loadPreferences();
        UserPreferences settings = ConfigHolder2.settings;
        // Eleven keys, one more than the ten kept, so key0, written first, is the one dropped.
        for (int i = 0; i < 11; i++) {
            UserPreferences.putSetting(settings, "key" + i, i);
        }
        // KEY5 differs from key5 only in case, so it replaces that key's value with 50 rather than
        // adding a twelfth key.
        UserPreferences.putSetting(settings, "KEY5", 50);

        client.loadPreferences();
        UserPreferences loaded = ConfigHolder2.settings;
        assertFalse(UserPreferences.hasSettingStatic(loaded, "key0"), "the oldest key made room");
        assertTrue(UserPreferences.hasSettingStatic(loaded, "key10"));
        assertEquals(50, loaded.lookupSetting("key5", (short) 0), "keys ignore case");
    }

    @Test
    void aPersistentClientVariableIsSavedAndLoadedAtTheNextStart() {
        // Installing archives with the served definitions at index 2 is what gives client.varcs
        // here; the second install below builds it again, and the value read there comes from the
        // saved file.
        ConfigArchives.install(new Archive[] {null, null, DefinitionTest.served()});
        client.varcs.setInt(ConfigData.VARC_SAVED_INT, 42, (byte) 4);
        assertTrue(host.events.stream().anyMatch(e -> e instanceof VarClientIntChanged));
        // The test relies on this first save being due, since the file must exist right after.
        client.varcs.saveIfOverdue();
        assertTrue(file("preferences2.dat").exists());

        ConfigArchives.install(new Archive[] {null, null, DefinitionTest.served()});
        assertEquals(42, client.varcs.getInt(ConfigData.VARC_SAVED_INT));
    }
}

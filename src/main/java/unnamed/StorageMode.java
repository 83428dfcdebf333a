package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Sixteen fixed modes covering 0..15.
 */
public class StorageMode {
    static final StorageMode THIRD = new StorageMode(3);
    static final StorageMode FIRST = new StorageMode(1);
    static final StorageMode SECOND = new StorageMode(2);
    static final StorageMode MODE_0 = new StorageMode(0);
    static final StorageMode TENTH = new StorageMode(10);
    static final StorageMode FIFTH = new StorageMode(5);
    static final StorageMode SIXTH = new StorageMode(6);
    static final StorageMode FOURTH = new StorageMode(4);
    static final StorageMode EIGHTH = new StorageMode(8);
    static final StorageMode NINTH = new StorageMode(9);
    static final StorageMode SEVENTH = new StorageMode(7);
    static final StorageMode ELEVENTH = new StorageMode(11);
    static final StorageMode TWELFTH = new StorageMode(12);
    static final StorageMode THIRTEENTH = new StorageMode(13);
    static final StorageMode FOURTEENTH = new StorageMode(14);
    static final StorageMode FIFTEENTH = new StorageMode(15);
    int mode;

    /**
     * Lookup order: the preferences file in rootDir if it exists, then the legacy file in baseDir
     * unless skipLegacyFile, and finally the preferences file again. Failing to open an earlier
     * file only falls through to the next step.
     */
    public static BackingStore openPreferences(String suffix, String gameName, boolean skipLegacyFile, byte guard) {
        try {
            File preferencesFile = new File(ResourcePaths.rootDir, "preferences" + suffix + ".dat");
            if (preferencesFile.exists()) {
                // With guard at or below 16, an existing file or a legacy lookup throws.
                if (guard <= 16) {
                    throw new IllegalStateException();
                }

                try {
                    return new BackingStore(preferencesFile, "rw", 10000L);
                } catch (IOException e) {
                }
            }

            String stageSuffix = "";
            if (33 == LightingCache.stage * 1327381097) {
                // Stage 33 adds "_rc" and stage 34 adds "_wip". For example, suffix "_1" at stage
                // 34 gives a legacy name ending "_preferences_1_wip.dat".
                stageSuffix = "_rc";
            } else if (34 == 1327381097 * LightingCache.stage) {
                if (guard <= 16) {
                    throw new IllegalStateException();
                }

                stageSuffix = "_wip";
            }

            File legacyFile = new File(HashKey.baseDir, "jagex_" + gameName + "_preferences" + suffix + stageSuffix + ".dat");
            if (!skipLegacyFile) {
                if (guard <= 16) {
                    throw new IllegalStateException();
                }

                if (legacyFile.exists()) {
                    if (guard <= 16) {
                        throw new IllegalStateException();
                    }

                    try {
                        return new BackingStore(legacyFile, "rw", 10000L);
                    } catch (IOException e) {
                    }
                }
            }

            try {
                // Only this last attempt turns an open failure into a RuntimeException.
                return new BackingStore(preferencesFile, "rw", 10000L);
            } catch (IOException e) {
                throw new RuntimeException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cw.av(").append(')').toString());
        }
    }

    StorageMode(int mode) {
        this.mode = mode * 572325525;
    }

    /**
     * Only sets finished; nothing else on the state changes.
     */
    public static void markReady(ChannelState state) {
        // a null state deliberately fails here
        if (state == null) {
            state.readStartStamp();
        }

        state.finished = true;
    }

    /**
     * The four settings of a music change, in ticks (EffectState): the wait before the old tracks
     * fade out and how long that takes (x, y), the wait before the new ones fade in and how long
     * that takes (width, height).
     */
    static void setFadeTimes(int x, int y, int width, int height, int guard) {
        try {
            EffectState.secondaryDelay = x * 654005063;
            EffectState.secondaryDuration = y * -2118473465;
            EffectState.delay = width * -1201794973;
            EffectState.duration = height * -2114548077;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cw.af(").append(')').toString());
        }
    }

    public static int getSize(ModelBuilder actor) {
        return -2064782363 * actor.size;
    }

    /**
     * Key of a world-map region image in the sprite cache, from region x, region y and plane:
     * the plane lands in bits 16 and up, x in bits 8..15 and y in bits 0..7. For example, 0x34,
     * 0x56, 0x12 gives 0x123456.
     */
    static long packKey(int middle, int low, int high, int guard) {
        try {
            // packed as int, then widened
            return high << 16 | middle << 8 | low;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cw.ak(").append(')').toString());
        }
    }
}

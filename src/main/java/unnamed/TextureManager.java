/*
 * Keeps every texture definition from a definitions archive and serves their pixel arrays on
 * request, loading them against a second archive. Textures that are served join pendingQueue;
 * budget counts how many more loads are allowed before each new load releases the pixels of the
 * queue head. The refresh and reset paths release all pixels, start a fresh queue and restore
 * budget from baseCapacity, and brightness setters go through them so that pixels are rebuilt at
 * the new brightness. A per-cycle pass scrolls animated textures that were served since the last
 * pass and clears their loaded flag. Several interface methods return the same spriteId or tiled
 * field under different names, and the percent-loaded methods count textures whose files are
 * present in the archive.
 */
package unnamed;

import net.runelite.api.TextureProvider;

public class TextureManager implements TileSource, TextureProvider {
    static ClanSettingsImpl sharedCache;
    /**
     * Textures in the order they were served; the head is released first once budget reaches zero,
     * and textures that are served again are appended again.
     */
    LinkedQueue pendingQueue;
    /**
     * Stored multiplied by a constant; the refresh and reset paths copy it into budget.
     */
    int baseCapacity;
    Archive archive;
    /**
     * Passed to TextureDefinition.loadTexture, so changing it has no effect until pixels are
     * released and reloaded.
     */
    double brightness;
    /**
     * Indexed by file id from the definitions archive; slots for ids with no file stay null.
     */
    TextureDefinition[] textures;
    static final int DEFAULT_LIMIT = 15;
    int loadLimit;
    /**
     * Remaining loads before eviction starts, stored multiplied by a constant and read back as
     * budget * 922579845.
     */
    int budget;

    @Override
    public double getBrightness() {
        return brightness;
    }

    /**
     * Counts the textures with a file id and how many of those files the archive reports as
     * loaded; for example 2 of 3 gives 66, because integer division truncates. An empty array
     * gives 100, while an array holding only nulls or fileId -1 gives 0.
     */
    public int getLoadedPercent() {
        if (this.textures.length == 0) {
            return 100;
        }
        int count = 0;
        int loaded = 0;
        TextureDefinition[] snapshot = this.textures;
        for (int index = 0; index < snapshot.length; index++) {
            TextureDefinition texture = snapshot[index];
            if (texture != null && -1 != texture.fileId) {
                count++;
                if (archive.isFileLoaded(texture.fileId, 300855104)) {
                    loaded++;
                }
            }
        }
        if (count == 0) {
            return 0;
        }
        return 100 * loaded / count;
    }

    /**
     * Returns the texture's pixels, loading them if needed, or null if the slot is empty or the
     * load fails; check must be -386542318 once a load succeeds.
     */
    @Override
    public int[] getRange(int tile, int check) {
        try {
            TextureDefinition texture = textures[tile];
            if (texture != null) {
                if (null != texture.pixels) {
                    // Pixels are already present, so no budget is spent; the texture is queued
                    // again and flagged loaded so the animation pass will scroll it.
                    pendingQueue.addLast(texture);
                    texture.loaded = true;
                    return texture.pixels;
                }
                // A failed load returns null and leaves budget and the queue untouched, so the
                // same tile can be retried on a later call.
                if (TextureDefinition.loadTexture(texture, brightness, 1247355577 * loadLimit, archive)) {
                    if (check != -386542318) {
                        throw new IllegalStateException();
                    }
                    // Once the budget is used up, the oldest queued texture gives up its pixels
                    if (0 == budget * 922579845) {
                        if (check != -386542318) {
                            throw new IllegalStateException();
                        }
                        ((TextureDefinition) pendingQueue.removeFirst()).releasePixels();
                    } else {
                        // Budget remains, so one unit is spent and nothing is evicted.
                        budget -= 1473547597;
                    }
                    pendingQueue.addLast(texture);
                    texture.loaded = true;
                    return texture.pixels;
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.az(").append(')').toString());
        }
    }

    /**
     * Multiplied on store to match how getRange and the other loaders read budget back.
     */
    public void setBudget(int value) {
        budget = value * 1473547597;
    }

    /**
     * getHeight, getLevel, getRegion, getPlane and getTile all return spriteId, or 0 for an empty
     * slot.
     */
    @Override
    public int getHeight(int tile) {
        if (textures[tile] != null) {
            return textures[tile].spriteId;
        }
        return 0;
    }

    @Override
    public boolean isBlocked(int tile, int plane) {
        try {
            return textures[tile].tiled;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.ae(").append(')').toString());
        }
    }

    /**
     * Releases every texture's pixels, replaces the queue and restores budget from baseCapacity;
     * check must be above 1, or the first iteration raises IllegalStateException.
     */
    public void refresh(byte check) {
        try {
            for (int i = 0; i < textures.length; i++) {
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                if (null != textures[i]) {
                    if (check <= 1) {
                        return;
                    }
                    textures[i].releasePixels();
                }
            }
            // The old queue is dropped after its textures have been released, so no queued entry
            // outlives its pixels.
            pendingQueue = new LinkedQueue();
            budget = baseCapacity * -112403417;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.ah(").append(')').toString());
        }
    }

    public int getPercentLoaded() {
        if (this.textures.length == 0) {
            return 100;
        }
        int count = 0;
        int loaded = 0;
        TextureDefinition[] snapshot = this.textures;
        for (int index = 0; index < snapshot.length; index++) {
            TextureDefinition texture = snapshot[index];
            if (texture != null && -1 != texture.fileId) {
                count++;
                if (archive.isFileLoaded(texture.fileId, 300855104)) {
                    loaded++;
                }
            }
        }
        if (count == 0) {
            return 0;
        }
        return 100 * loaded / count;
    }

    /**
     * Pixels built at the old brightness are released by refresh, so the next request reloads them
     * with the new value.
     */
    public void applyBrightness(double brightness) {
        this.brightness = brightness;
        refresh((byte) 68);
    }

    @Override
    public boolean isWalkable(int tile) {
        return textures[tile].tiled;
    }

    public void setBrightnessQuiet(double brightness) {
        this.brightness = brightness;
        refresh((byte) 2);
    }

    @Override
    public void setBrightness(double brightness) {
        applyBrightnessTo(this, brightness);
    }

    /**
     * Ignores its arguments and sets both baseCapacity and budget from 128.
     */
    public void applyDefaults(Archive definitions, Archive archive, int capacity, double brightness, int limit) {
        setBaseCapacity(128);
        setBudget(128);
    }

    /**
     * Decodes one TextureDefinition per file in group 0 of definitions, then sets the queue
     * limits; archive is the source later used to load pixels and check file state.
     */
    public TextureManager(Archive definitions, Archive archive, int capacity, double brightness, int limit) {
        this.pendingQueue = new LinkedQueue();
        // These starting values for brightness, loadLimit and budget are overwritten further down
        // in this constructor.
        this.brightness = 1.0;
        this.loadLimit = 1931592832;
        this.budget = 0;
        this.archive = archive;
        baseCapacity = capacity * 493342571;
        budget = -112403417 * baseCapacity;
        this.brightness = brightness;
        loadLimit = 820396937 * limit;
        int[] indices = definitions.getFileIds(0, (byte) 93);
        if (indices != null) {
            int length = indices.length;
            // The array is sized by the file count while being indexed by file id, so any id at or
            // above that count raises ArrayIndexOutOfBoundsException.
            textures = new TextureDefinition[definitions.getFileCount(0, -785668116)];
            for (int index = 0; index < length; index++) {
                Buffer2 buffer = new Buffer2(definitions.getFile(0, indices[index], 584982574));
                textures[indices[index]] = new TextureDefinition(buffer);
            }
        } else {
            // With no file ids the array is empty, which the percent-loaded methods report as 100.
            textures = new TextureDefinition[0];
        }
        // Runs last, so its value of 128 replaces the budget just derived from capacity.
        applyDefaults(definitions, archive, capacity, brightness, limit);
    }

    /**
     * For every texture with a nonzero animationDirection that was served since the last pass,
     * scrolls it by cycle and clears loaded, then fires the draw-above-overheads callback; check
     * must be negative.
     */
    public static void animateTextures(TextureManager manager, int cycle, byte check) {
        if (manager == null) {
            manager.releaseAll(cycle, check);
        }
        try {
            for (int index = 0; index < manager.textures.length; index++) {
                if (check >= 0) {
                    throw new IllegalStateException();
                }
                TextureDefinition texture = manager.textures[index];
                if (texture != null) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    if (texture.animationDirection != 0 && texture.loaded) {
                        if (check >= 0) {
                            throw new IllegalStateException();
                        }
                        texture.scroll(cycle);
                        // Clearing loaded means a texture that is not requested again before the
                        // next pass is not scrolled by it.
                        texture.loaded = false;
                    }
                }
            }
            manager.drawOverheads(cycle);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.aw(").append(')').toString());
        }
    }

    /**
     * Same release-and-reset as refresh, but without the check argument.
     */
    public static void resetAll(TextureManager manager) {
        if (manager == null) {
            manager.getPercentLoadedAlt();
        }
        for (int i = 0; i < manager.textures.length; i++) {
            if (null != manager.textures[i]) {
                manager.textures[i].releasePixels();
            }
        }
        manager.pendingQueue = new LinkedQueue();
        manager.budget = manager.baseCapacity * -112403417;
    }

    /**
     * Same load-and-queue path as getRange, without the check argument or the error wrapping.
     */
    @Override
    public int[] getFlags(int tile) {
        TextureDefinition texture = textures[tile];
        if (texture != null) {
            if (null != texture.pixels) {
                pendingQueue.addLast(texture);
                texture.loaded = true;
                return texture.pixels;
            }
            if (TextureDefinition.loadTexture(texture, brightness, 1247355577 * loadLimit, archive)) {
                if (0 == budget * 922579845) {
                    ((TextureDefinition) pendingQueue.removeFirst()).releasePixels();
                } else {
                    budget -= 1473547597;
                }
                pendingQueue.addLast(texture);
                texture.loaded = true;
                return texture.pixels;
            }
        }
        return null;
    }

    @Override
    public int getLevel(int tile) {
        if (textures[tile] != null) {
            return textures[tile].spriteId;
        }
        return 0;
    }

    @Override
    public boolean isVisible(int tile) {
        return textures[tile].tiled;
    }

    @Override
    public int getRegion(int tile) {
        if (textures[tile] != null) {
            return textures[tile].spriteId;
        }
        return 0;
    }

    @Override
    public int getPlane(int tile) {
        if (textures[tile] != null) {
            return textures[tile].spriteId;
        }
        return 0;
    }

    /**
     * Passes a negative check so that getTile's guard does not trip.
     */
    @Override
    public int getDefaultColor(int tile) {
        return getTile(tile, (byte) -49);
    }

    public static void setBrightnessOf(TextureManager manager, double brightness) {
        if (manager == null) {
            manager.getLoadedPercent();
        }
        manager.brightness = brightness;
        manager.refresh((byte) 58);
    }

    public int getPercentLoadedAlt() {
        if (this.textures.length == 0) {
            return 100;
        }
        int count = 0;
        int loaded = 0;
        TextureDefinition[] snapshot = this.textures;
        for (int index = 0; index < snapshot.length; index++) {
            TextureDefinition texture = snapshot[index];
            if (texture != null && -1 != texture.fileId) {
                count++;
                if (archive.isFileLoaded(texture.fileId, 300855104)) {
                    loaded++;
                }
            }
        }
        if (count == 0) {
            return 0;
        }
        return 100 * loaded / count;
    }

    public void resetCache() {
        for (int i = 0; i < textures.length; i++) {
            if (null != textures[i]) {
                textures[i].releasePixels();
            }
        }
        pendingQueue = new LinkedQueue();
        budget = baseCapacity * -112403417;
    }

    /**
     * Same scrolling pass as animateTextures, but with no check argument and no draw callback.
     */
    public static void unloadTextures(TextureManager manager, int cycle) {
        if (manager == null) {
            manager.setLoadLimit(cycle);
            return;
        }
        for (int index = 0; index < manager.textures.length; index++) {
            TextureDefinition texture = manager.textures[index];
            if (texture != null && (texture.animationDirection != 0 && texture.loaded)) {
                texture.scroll(cycle);
                texture.loaded = false;
            }
        }
    }

    /**
     * Another copy of the getRange load-and-queue path.
     */
    @Override
    public int[] getNeighbors(int tile) {
        TextureDefinition texture = textures[tile];
        if (texture != null) {
            if (null != texture.pixels) {
                pendingQueue.addLast(texture);
                texture.loaded = true;
                return texture.pixels;
            }
            if (TextureDefinition.loadTexture(texture, brightness, 1247355577 * loadLimit, archive)) {
                if (0 == budget * 922579845) {
                    ((TextureDefinition) pendingQueue.removeFirst()).releasePixels();
                } else {
                    budget -= 1473547597;
                }
                pendingQueue.addLast(texture);
                texture.loaded = true;
                return texture.pixels;
            }
        }
        return null;
    }

    public void clearQueue() {
        for (int i = 0; i < textures.length; i++) {
            if (null != textures[i]) {
                textures[i].releasePixels();
            }
        }
        pendingQueue = new LinkedQueue();
        budget = baseCapacity * -112403417;
    }

    /**
     * Static form of the percent-loaded count; check must not be 8, or IllegalStateException is
     * raised once a loop step or the empty-count branch is reached.
     */
    public static int getPercentLoadedStatic(TextureManager manager, byte check) {
        if (manager == null) {
            return manager.getPercentLoadedB(check);
        }
        try {
            if (manager.textures.length == 0) {
                return 100;
            }
            int count = 0;
            int loaded = 0;
            TextureDefinition[] snapshot = manager.textures;
            for (int index = 0; index < snapshot.length; index++) {
                if (check == 8) {
                    throw new IllegalStateException();
                }
                TextureDefinition texture = snapshot[index];
                if (texture != null) {
                    if (check == 8) {
                        throw new IllegalStateException();
                    }
                    if (-1 == texture.fileId) {
                        if (check == 8) {
                            throw new IllegalStateException();
                        }
                    } else {
                        count++;
                        if (manager.archive.isFileLoaded(texture.fileId, 300855104)) {
                            if (check == 8) {
                                throw new IllegalStateException();
                            }
                            loaded++;
                        }
                    }
                }
            }
            if (count == 0) {
                if (check == 8) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            return 100 * loaded / count;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.ak(").append(')').toString());
        }
    }

    /**
     * Takes effect only at the next refresh or reset, when it is copied into budget.
     */
    public void setBaseCapacity(int value) {
        baseCapacity = value * 493342571;
    }

    public static void applyBrightnessTo(TextureManager manager, double brightness) {
        if (manager == null) {
            manager.setBrightnessSilently(brightness);
        }
        try {
            manager.brightness = brightness;
            manager.refresh((byte) 124);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.ag(").append(')').toString());
        }
    }

    @Override
    public boolean isOccupied(int tile) {
        return textures[tile].tiled;
    }

    /**
     * Passes the exact check value that getRange requires after a successful load.
     */
    @Override
    public int[] load(int tile) {
        return getRange(tile, -386542318);
    }

    @Override
    public TextureDefinition[] getTextures() {
        // Returns the live array, so callers see each change made by this manager.
        return textures;
    }

    /**
     * Returns spriteId for a present texture, or 0; check must be below 2 when the slot holds a
     * texture.
     */
    @Override
    public int getTile(int tile, byte ignored) {
        try {
            if (textures[tile] != null) {
                if (ignored >= 2) {
                    throw new IllegalStateException();
                }
                return textures[tile].spriteId;
            }
            return 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.av(").append(')').toString());
        }
    }

    /**
     * Same scrolling pass as releaseAll, without the check argument or the overhead callback.
     */
    public void releaseTextureFrames(int cycle) {
        for (int index = 0; index < textures.length; index++) {
            TextureDefinition texture = textures[index];
            if (texture != null && texture.animationDirection != 0 && texture.loaded) {
                texture.scroll(cycle);
                texture.loaded = false;
            }
        }
    }

    public static void clearPixelCache(int check) {
        try {
            CacheFiles.fileCache.clear();
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.ag(").append(')').toString());
        }
    }

    /**
     * True only for A-Z and a-z; any character from 'A' upward needs a negative check, while a
     * digit such as '5' returns false without the check being tested.
     */
    public static boolean isAsciiLetter(char c, byte check) {
        try {
            if (c >= 'A') {
                if (check >= 0) {
                    throw new IllegalStateException();
                }
                if (c <= 'Z') {
                    return true;
                }
            }
            if (c < 'a' || c > 'z') {
                return false;
            }
            if (check >= 0) {
                throw new IllegalStateException();
            }
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.af(").append(')').toString());
        }
    }

    /**
     * Stores the coefficients of the cubic, in powers of x - x0, that passes through (x0, y0) and
     * (x3, y3) with end slopes taken from the segments x0..x1 and x2..x3. For example, x0=0, x3=2,
     * y0=0, y3=4 with flat ends gives scaleFactor -1 and postValue 3, and 3t² - t³ is 4 at t=2.
     */
    static void setupCurve(CurveTable curve, float x0, float x1, float x2, float x3, float y0, float y1, float y2, float y3, int mode) {
        try {
            if (null == curve) {
                if (mode == -1693769408) {
                    throw new IllegalStateException();
                }
                return;
            }
            curve.slopeCap = x0;
            float span = x3 - x0;
            float deltaY = y3 - y0;
            float dx1 = x1 - x0;
            float slope1 = 0.0F;
            float slope2 = 0.0F;
            // A zero-width end segment leaves its slope at 0 rather than dividing by zero.
            if (0.0F != dx1) {
                if (mode == -1693769408) {
                    throw new IllegalStateException();
                }
                slope1 = (y1 - y0) / dx1;
            }
            float dx2 = x3 - x2;
            if (dx2 != 0.0F) {
                if (mode == -1693769408) {
                    throw new IllegalStateException();
                }
                slope2 = (y3 - y2) / dx2;
            }
            // If x3 equals x0, span is 0 and this float division gives infinity, which carries
            // into both coefficients.
            float invSpanSq = 1.0F / (span * span);
            float a = span * slope1;
            float b = slope2 * span;
            curve.scaleFactor = (a + b - deltaY - deltaY) * invSpanSq / span;
            curve.postValue = invSpanSq * (deltaY + deltaY + deltaY - a - a - b);
            curve.spanWidth = slope1;
            curve.headValue = y0;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.az(").append(')').toString());
        }
    }

    /**
     * Fires the draw-above-overheads callback; cycle is not passed on.
     */
    public void drawOverheads(int cycle) {
        ClientContext.instance.getCallbacks().drawAboveOverheads();
    }

    /**
     * Interpolates between client.shadeLow and client.shadeHigh by (level - 334) clamped to
     * 0..100, then scales by value/256. For example, level 384 with low 0, high 200 and value 256
     * gives 100; mode must be -2063563387 whenever clamping happens.
     */
    static int computeShade(int value, int level, int mode) {
        try {
            // Clamp the level offset to 0..100 before interpolating
            int shade = level - 334;
            if (shade < 0) {
                if (mode != -2063563387) {
                    throw new IllegalStateException();
                }
                shade = 0;
            } else if (shade > 100) {
                if (mode != -2063563387) {
                    throw new IllegalStateException();
                }
                shade = 100;
            }
            return (client.shadeLow + (client.shadeHigh - client.shadeLow) * shade / 100) * value / 256;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.dm(").append(')').toString());
        }
    }

    /**
     * Indexes ModeTable.MODES directly, so an index out of range raises an exception that is then
     * wrapped.
     */
    public static Config3 getTable(int index, int check) {
        try {
            return ModeTable.MODES[index];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.ag(").append(')').toString());
        }
    }

    /**
     * Unlike the other percent methods, this one skips textures whose animationDirection is -1
     * rather than whose fileId is -1, and it counts files with isFileCached instead of
     * isFileLoaded.
     */
    public int getPercentLoadedB(byte check) {
        try {
            if (this.textures.length == 0) {
                return 100;
            }
            int count = 0;
            int loaded = 0;
            TextureDefinition[] snapshot = this.textures;
            for (int index = 0; index < snapshot.length; index++) {
                if (check == 8) {
                    throw new IllegalStateException();
                }
                TextureDefinition texture = snapshot[index];
                if (texture != null) {
                    if (check == 8) {
                        throw new IllegalStateException();
                    }
                    if (-1 == texture.animationDirection) {
                        if (check == 8) {
                            throw new IllegalStateException();
                        }
                    } else {
                        count++;
                        if (archive.isFileCached(texture.fileId, 300855104)) {
                            if (check == 8) {
                                throw new IllegalStateException();
                            }
                            loaded++;
                        }
                    }
                }
            }
            if (count == 0) {
                if (check == 8) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            return 100 * loaded / count;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.ak(").append(')').toString());
        }
    }

    public void setBrightnessSilently(double brightness) {
        this.brightness = brightness;
        refresh((byte) 2);
    }

    /**
     * Instance form of animateTextures: check must be negative, and drawOverheads runs after the
     * scroll pass.
     */
    public void releaseAll(int cycle, byte check) {
        try {
            for (int index = 0; index < textures.length; index++) {
                if (check >= 0) {
                    throw new IllegalStateException();
                }
                TextureDefinition texture = textures[index];
                if (texture != null) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    if (texture.animationDirection != 0 && texture.loaded) {
                        if (check >= 0) {
                            throw new IllegalStateException();
                        }
                        texture.scroll(cycle);
                        texture.loaded = false;
                    }
                }
            }
            drawOverheads(cycle);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eu.aw(").append(')').toString());
        }
    }

    /**
     * Multiplied on store; the loaders read it back as 1247355577 * loadLimit.
     */
    public void setLoadLimit(int value) {
        loadLimit = value * 820396937;
    }
}

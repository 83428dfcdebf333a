/*
 * Keeps one numbered group of files in step with its index. The index is fetched from the local
 * indexFile or the loader, checked against an expected CRC and header version, and applied with
 * storeData; initFileStates then queues a local read of each slot whose required count is
 * positive. File bytes arrive through the onFileReceived methods, are checked against the slot's
 * crcs and versions entries using a version trailer, and land in the cache array or trigger
 * another loader request. The scaled state, the fileValid flags and pendingIndex carry progress
 * between these steps, and the percentage methods read them. Per-file calls need an applied index
 * first.
 */
package unnamed;

import java.util.zip.CRC32;

public class RenderContext extends Archive {
    /**
     * Source for files that are not held locally or fail their check, and the place the progress
     * methods ask for download percentages of the index and of single files.
     */
    ResourceRequester loader;
    /**
     * Stored multiplied by 1370557897 in the constructor, and every reader multiplies it by
     * -1801806727 before use, so any new write must use the same scaling as the constructor.
     */
    int groupId;
    static final int STATE_EMPTY = 0;
    static final int STATE_REQUESTED = 1;
    static final int STATE_LOADED = 2;
    static final byte FLAG_NONE = 0;
    /**
     * When set, the percentage methods also report 100 while state read back through 94801405
     * equals 2, not only when it equals 1.
     */
    boolean prefetch;
    boolean discardable = false;
    /**
     * Stored multiplied by 70455723 and read back through 1646223619; the index-path branches
     * compare it with the CRC32 of the whole delivered index, before decompression.
     */
    int expectedCrc;
    /**
     * Local store for single files keyed by slot number; when it is null, initFileStates queues no
     * local reads and sets state straight away.
     */
    CacheFile dataFile;
    /**
     * Local store for group indexes keyed by group id; the onFileReceived methods compare the
     * delivering CacheFile reference with this field to tell an index delivery from a file
     * delivery.
     */
    CacheFile indexFile;
    static final int MAX_FILES = 200;
    /**
     * Kept scaled like the other counters: isLoaded, isReady and the percentage methods test state
     * * 94801405 against 1 and 2, and a delivered index is refused with a RuntimeException while
     * that product is 1.
     */
    volatile int state;
    /**
     * When set, a file that fails its CRC or version check is requested again from the loader even
     * if the delivery had storeInCache false.
     */
    boolean forceRefresh;
    /**
     * Captured once from the class's assertion status; onFileReceived tests it before its check
     * that a verified slot was still empty.
     */
    private static final boolean assertionsDisabled;
    /**
     * One flag per cache slot, true once the slot's bytes passed the CRC and version check or were
     * written to dataFile by storeFile; the request methods read a slot locally only when its flag
     * is true.
     */
    volatile boolean[] fileValid;
    static final int MAX_BUFFER = 200;
    /**
     * A single checksum object shared by every instance, so each reset, update and getValue
     * sequence runs inside a synchronized block on it to keep callers from mixing their bytes.
     */
    static CRC32 crc32;
    /**
     * Scaled by 239067233 on write and read back through -768949343; initFileStates leaves it
     * naming the last slot it queued, and a later delivery of that slot with storeInCache false
     * sets state.
     */
    int pendingIndex;
    /**
     * Stored multiplied by 1383123627 and read back through 101244931; compared with the version
     * int in the index header, which stays 0 for format 5 because that format carries no version
     * field.
     */
    int expectedVersion;

    static {
        // Resolved once at class load, so changing the assertion setting later has no effect on
        // this class.
        assertionsDisabled = !RenderContext.class.desiredAssertionStatus();
        crc32 = new CRC32();
    }

    /**
     * Drops every inherited per-file array to an empty one and stores -1411420502 in state;
     * afterwards cache.length is 0, so the averaging progress methods find no required slot and
     * return 100.
     */
    void resetBuffers(final byte flag) {
        try {
            this.state = -1411420502;
            this.sizes = new int[0];
            this.crcs = new int[0];
            this.versions = new int[0];
            this.required = new int[0];
            this.blocks = new int[0][];
            this.cache = new Object[0];
            this.entries = new Object[0][];
        } catch (RuntimeException exception) {
            // Any runtime failure is rethrown through ErrorWrapper with a fixed tag for this
            // method, so the original exception travels inside the wrapped one.
            throw ErrorWrapper.wrap(exception, "uv.ae(" + ')');
        }
    }

    /**
     * Goes through the static writeBlock, which queues this group's fileId with the loader under
     * code 106.
     */
    public void requestGroup(final int fileId) {
        writeBlock(this, fileId, -2011559422);
    }

    /**
     * Same test as isLoaded; the check argument is accepted only to match its callers.
     */
    public boolean isReady(final int check) {
        try {
            return 1 == this.state * 94801405;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.ak(" + ')');
        }
    }

    /**
     * Rebuilds fileValid with one false flag per slot, then, if a dataFile exists, queues a
     * LoadRequest for each slot whose required count is positive so RequestWorker can read it
     * locally and deliver it back here. A check of 1639190925 throws or returns early, so callers
     * must pass another value. Example: required {0, 2, 1} queues slots 1 and 2 and leaves
     * pendingIndex at 2 * 239067233.
     */
    void initFileStates(final int check) {
        try {
            // Sized from cache, so the index must already have been applied by storeData;
            // storeFile and the index branches of onFileReceived call this right after storeData
            // for that reason.
            this.fileValid = new boolean[this.cache.length];
            for (int i = 0; i < this.fileValid.length; ++i) {
                if (check == 1639190925) {
                    throw new IllegalStateException();
                }
                this.fileValid[i] = false;
            }
            // Without a local data store nothing can be read back, so state is set at once with
            // the same value used when the last local read arrives.
            if (null == this.dataFile) {
                this.state = -705710251;
                return;
            }
            // Reset before the loop so a slot remembered from an earlier index cannot match a
            // delivery for the new one.
            this.pendingIndex = -239067233;
            for (int j = 0; j < this.fileValid.length; ++j) {
                if (check == 1639190925) {
                    return;
                }
                if (this.required[j] > 0) {
                    if (check == 1639190925) {
                        return;
                    }
                    final CacheFile dataFile = this.dataFile;
                    final RenderContext renderContext = this;
                    // Each request carries the slot number in hash, the store to read from in
                    // cache and this context as the receiver of the result.
                    final LoadRequest loadRequest = new LoadRequest();
                    loadRequest.state = -1024334913;
                    loadRequest.hash = j;
                    loadRequest.cache = dataFile;
                    loadRequest.context = renderContext;
                    // The queue is shared with the worker side, so appends happen under its lock.
                    synchronized (RequestWorker.requestQueue) {
                        LinkedQueue.addLast(RequestWorker.requestQueue, loadRequest);
                    }
                    SpriteState.startWorker(-365217009);
                    // The loop runs upward, so the value kept is the highest required slot, which
                    // is the last request queued.
                    this.pendingIndex = j * 239067233;
                }
            }
            // If the read-back pendingIndex equals -1, state is set here with the same value as
            // the no-dataFile case.
            if (this.pendingIndex * -768949343 == -1) {
                if (check == 1639190925) {
                    throw new IllegalStateException();
                }
                this.state = -705710251;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.as(" + ')');
        }
    }

    /**
     * Resumes the iterator where the last call stopped and returns the first element whose
     * getState result is not -1; skipped elements are consumed for good. Returns null when there
     * is no iterator or it runs out.
     */
    public static MapIconElement nextReadyEntry(final ClearableState clearableState) {
        if (clearableState.iterator == null) {
            return null;
        }
        while (clearableState.iterator.hasNext()) {
            final MapIconElement mapIconElement = (MapIconElement) clearableState.iterator.next();
            if (mapIconElement.getState(-561698242) != -1) {
                return mapIconElement;
            }
        }
        return null;
    }

    /**
     * Hands the index bytes, still in their delivered form, to the inherited storeData.
     */
    public void applyData(final byte[] data) {
        storeData(data, -1758388174);
    }

    /**
     * Records the expected CRC and version for the index, then reads the index from indexFile
     * through RequestWorker or, with no local index store, asks the loader for it. The fields must
     * be set before the fetch because the delivery path compares the index against them.
     */
    public static void setExpectedCrc(final RenderContext renderContext, final int expectedCrc, final int expectedVersion) {
        if (renderContext == null) {
            renderContext.hasData(expectedCrc);
        }
        renderContext.expectedCrc = expectedCrc * 70455723;
        renderContext.expectedVersion = 1383123627 * expectedVersion;
        if (renderContext.indexFile != null) {
            // With a local index store, RequestWorker reads the entry for this group id and
            // delivers it back to this context.
            RequestWorker.deliverOrFetch(-1801806727 * renderContext.groupId, renderContext.indexFile, renderContext);
        }
        else {
            // The loader is given the archive index from Config2.current, this group id, the
            // expected CRC, code 0 and true.
            renderContext.loader.requestFile(renderContext, 201272883 * Config2.current.fileIndex, renderContext.groupId * -1801806727, 1646223619 * renderContext.expectedCrc, (byte)0, true, 1041178105);
        }
    }

    /**
     * True when the inherited getFile lookup for fileId gives a non-null result.
     */
    public boolean hasFile(final int fileId) {
        return this.getFile(fileId, (byte)81) != null;
    }

    /**
     * Same steps as setExpectedCrc: store the scaled CRC and version, then fetch the index locally
     * or from the loader.
     */
    public static void setExpectedVersion(final RenderContext renderContext, final int expectedCrc, final int expectedVersion) {
        if (renderContext == null) {
            renderContext.requestGroup(expectedCrc);
        }
        renderContext.expectedCrc = expectedCrc * 70455723;
        renderContext.expectedVersion = 1383123627 * expectedVersion;
        if (renderContext.indexFile != null) {
            RequestWorker.deliverOrFetch(-1801806727 * renderContext.groupId, renderContext.indexFile, renderContext);
        }
        else {
            renderContext.loader.requestFile(renderContext, 201272883 * Config2.current.fileIndex, renderContext.groupId * -1801806727, 1646223619 * renderContext.expectedCrc, (byte)0, true, 1041178105);
        }
    }

    /**
     * Reads the slot from dataFile when one exists and fileValid marks the slot good; otherwise,
     * including before fileValid has been built, asks the loader with the slot's expected CRC and
     * code 4. A check of -829071092 throws or returns without a request.
     */
    @Override
    void requestBlock(final int fileId, final int check) {
        try {
            if (this.dataFile != null) {
                if (check == -829071092) {
                    throw new IllegalStateException();
                }
                if (null != this.fileValid) {
                    if (check == -829071092) {
                        return;
                    }
                    if (this.fileValid[fileId]) {
                        RequestWorker.deliverOrFetch(fileId, this.dataFile, this);
                        return;
                    }
                }
            }
            // crcs must already hold this slot, so the index has to be applied before any per-file
            // request.
            this.loader.requestFile(this, -1801806727 * this.groupId, fileId, this.crcs[fileId], (byte)4, true, 1041178105);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.av(" + ')');
        }
    }

    /**
     * Stores the expected index CRC and version, then starts the index fetch; a check of
     * -1234248238 returns before a local read is started.
     */
    void prepareFile(final int expectedCrc, final int expectedVersion, final int check) {
        try {
            this.expectedCrc = expectedCrc * 70455723;
            this.expectedVersion = 1383123627 * expectedVersion;
            if (this.indexFile != null) {
                if (check == -1234248238) {
                    return;
                }
                RequestWorker.deliverOrFetch(-1801806727 * this.groupId, this.indexFile, this);
            }
            else {
                this.loader.requestFile(this, 201272883 * Config2.current.fileIndex, this.groupId * -1801806727, 1646223619 * this.expectedCrc, (byte)0, true, 1041178105);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.ah(" + ')');
        }
    }

    /**
     * Averages the per-file percentages over slots with a positive required count, each worth 100.
     * Example: required slots with 100 and 40 percent give total 200 and done 140, so 140 * 100 /
     * 200 = 70. No required slots gives 100. The check must exceed 1699165388, or the method
     * throws as soon as a required slot is found or the total is 0.
     */
    public int getPercentComplete(final int check) {
        try {
            int total = 0;
            int done = 0;
            int i = 0;
            while (i < this.cache.length) {
                if (this.required[i] > 0) {
                    if (check <= 1699165388) {
                        throw new IllegalStateException();
                    }
                    total += 100;
                    done += this.getFilePercent(i, -8656200);
                }
                ++i;
            }
            if (total == 0) {
                if (check <= 1699165388) {
                    throw new IllegalStateException();
                }
                return 100;
            }
            else {
                // Integer division drops the fraction, so a group not fully present can report a
                // value just below the true share.
                return done * 100 / total;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.au(" + ')');
        }
    }

    /**
     * Stores bytes fetched for this group. With isIndex, the bytes go to indexFile under the group
     * id, are applied with storeData and the file states are rebuilt; a second index while state
     * reads 1 throws. Otherwise the slot's version is written into the trailer, the bytes go to
     * dataFile and, with storeInCache, into the cache slot. The check must be below 2 or it
     * throws.
     */
    void storeFile(final int fileId, final byte[] data, final boolean isIndex, final boolean storeInCache, final byte check) {
        try {
            if (isIndex) {
                if (check >= 2) {
                    throw new IllegalStateException();
                }
                if (1 == 94801405 * this.state) {
                    if (check >= 2) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException();
                }
                else {
                    if (this.indexFile != null) {
                        RequestWorker.enqueueWrite(this.groupId * -1801806727, data, this.indexFile);
                    }
                    this.storeData(data, -1758388174);
                    this.initFileStates(-936468145);
                }
            }
            else {
                // The file version is written as a big-endian trailer in the last four bytes.
                data[data.length - 4] = (byte)(this.versions[fileId] >> 24);
                // The remaining three trailer bytes, highest first; data must be at least four
                // bytes long or the writes fail.
                data[data.length - 3] = (byte)(this.versions[fileId] >> 16);
                data[data.length - 2] = (byte)(this.versions[fileId] >> 8);
                data[data.length - 1] = (byte)this.versions[fileId];
                // The trailer was written into the caller's array, so the bytes handed to dataFile
                // carry the version that the onFileReceived methods later read back from the last
                // four bytes.
                if (this.dataFile != null) {
                    if (check >= 2) {
                        throw new IllegalStateException();
                    }
                    RequestWorker.enqueueWrite(fileId, data, this.dataFile);
                    // fileValid must already exist, which holds once an index has been applied
                    // through initFileStates.
                    this.fileValid[fileId] = true;
                }
                if (storeInCache) {
                    if (check >= 2) {
                        throw new IllegalStateException();
                    }
                    final Object[] cache = this.cache;
                    Object entry;
                    if (data == null) {
                        if (check >= 2) {
                            throw new IllegalStateException();
                        }
                        entry = null;
                    }
                    else if (data.length > 136) {
                        if (check >= 2) {
                            throw new IllegalStateException();
                        }
                        final ByteCodec2 byteStore = new NativeByteStore();
                        byteStore.setBytesWithFlag(data, (byte)-20);
                        entry = byteStore;
                    }
                    else {
                        entry = data;
                    }
                    cache[fileId] = entry;
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.aw(" + ')');
        }
    }

    /**
     * Same lookup as hasFile; a check of 1 or more throws when the file is found.
     */
    public boolean hasDataFile(final int fileId, final byte check) {
        try {
            boolean found = false;
            if (this.getFile(fileId, (byte)97) != null) {
                if (check >= 1) {
                    throw new IllegalStateException();
                }
                found = true;
            }
            return found;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.al(" + ')');
        }
    }

    /**
     * Reports 100 for a slot already in cache or already valid locally, and otherwise the loader's
     * percentage for this group and slot. A valid slot with a check other than -8656200 throws.
     */
    @Override
    public int getFilePercent(final int fileId, final int check) {
        try {
            if (null != this.cache[fileId]) {
                return 100;
            }
            if (this.fileValid[fileId]) {
                if (check != -8656200) {
                    throw new IllegalStateException();
                }
                return 100;
            }
            else {
                return this.loader.getPercent(-1801806727 * this.groupId, fileId, 2084810070);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.ar(" + ')');
        }
    }

    /**
     * Takes an instance from the shared pool under its lock, or builds a new one when the
     * read-back size is 0. The compound subtraction updates poolSize first, so the reset and the
     * return both use the same new index.
     */
    public static PooledRenderState obtainBuffer(final byte check) {
        try {
            synchronized (PooledRenderState.pool) {
                if (PooledRenderState.poolSize * -1130352875 == 0) {
                    return new PooledRenderState();
                }
                PooledRenderState.pool[(PooledRenderState.poolSize -= -957110211) * -1130352875].resetState(-27702195);
                return PooledRenderState.pool[-1130352875 * PooledRenderState.poolSize];
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.ak(" + ')');
        }
    }

    /**
     * Empties the per-file arrays and sets state exactly as resetBuffers does.
     */
    void clearData() {
        this.state = -1411420502;
        this.sizes = new int[0];
        this.crcs = new int[0];
        this.versions = new int[0];
        this.required = new int[0];
        this.blocks = new int[0][];
        this.cache = new Object[0];
        this.entries = new Object[0][];
    }

    /**
     * The same two paths as storeFile without the check argument; the index path throws if state
     * reads 1, and the file path needs data of at least four bytes for its trailer.
     */
    void storeFileUnchecked(final int fileId, final byte[] data, final boolean isIndex, final boolean storeInCache) {
        if (isIndex) {
            if (1 == 94801405 * this.state) {
                throw new RuntimeException();
            }
            if (this.indexFile != null) {
                RequestWorker.enqueueWrite(this.groupId * -1801806727, data, this.indexFile);
            }
            this.storeData(data, -1758388174);
            this.initFileStates(-206648204);
        }
        else {
            data[data.length - 4] = (byte)(this.versions[fileId] >> 24);
            data[data.length - 3] = (byte)(this.versions[fileId] >> 16);
            data[data.length - 2] = (byte)(this.versions[fileId] >> 8);
            data[data.length - 1] = (byte)this.versions[fileId];
            if (this.dataFile != null) {
                RequestWorker.enqueueWrite(fileId, data, this.dataFile);
                // Marking the slot valid lets the request methods read it back from dataFile
                // instead of the loader.
                this.fileValid[fileId] = true;
            }
            if (storeInCache) {
                final Object[] cache = this.cache;
                Object entry;
                if (data == null) {
                    entry = null;
                }
                else if (data.length > 136) {
                    final ByteCodec2 byteStore = new NativeByteStore();
                    byteStore.setBytesWithFlag(data, (byte)-24);
                    entry = byteStore;
                }
                else {
                    entry = data;
                }
                cache[fileId] = entry;
            }
        }
    }

    /**
     * True only when state read back through 94801405 equals 1.
     */
    public boolean isLoaded() {
        return 1 == this.state * 94801405;
    }

    /**
     * Returns 100 when state reads 1, or when prefetch is set and state reads 2. Otherwise it
     * returns 99 if cache is non-null, or the loader's percentage for the group's index capped at
     * 99, so only the loaded states ever report 100. Example: a loader value of 100 is returned as
     * 99.
     */
    public int getLoadPercent() {
        if (1 != this.state * 94801405 && (!this.prefetch || this.state * 94801405 != 2)) {
            if (this.cache != null) {
                return 99;
            }
            int percent = this.loader.getPercent(Config2.current.fileIndex * 201272883, this.groupId * -1801806727, 2084810070);
            if (percent >= 100) {
                percent = 99;
            }
            return percent;
        }
        return 100;
    }

    /**
     * Identical rules to getLoadPercent: 100 for the loaded states, else 99 with a cache array,
     * else the loader's index percentage capped at 99.
     */
    public int getProgress() {
        if (1 != this.state * 94801405 && (!this.prefetch || this.state * 94801405 != 2)) {
            if (this.cache != null) {
                return 99;
            }
            int percent = this.loader.getPercent(Config2.current.fileIndex * 201272883, this.groupId * -1801806727, 2084810070);
            if (percent >= 100) {
                percent = 99;
            }
            return percent;
        }
        return 100;
    }

    /**
     * Empties the given context's per-file arrays and sets its state like resetBuffers.
     */
    public static void clearState(final RenderContext renderContext) {
        if (renderContext == null) {
            renderContext.isLoaded();
        }
        renderContext.state = -1411420502;
        renderContext.sizes = new int[0];
        renderContext.crcs = new int[0];
        renderContext.versions = new int[0];
        renderContext.required = new int[0];
        renderContext.blocks = new int[0][];
        renderContext.cache = new Object[0];
        renderContext.entries = new Object[0][];
    }

    /**
     * 100 for a cached or locally valid slot, otherwise the loader's percentage for this group and
     * slot.
     */
    @Override
    public int getFileProgress(final int fileId) {
        if (null != this.cache[fileId]) {
            return 100;
        }
        if (this.fileValid[fileId]) {
            return 100;
        }
        return this.loader.getPercent(-1801806727 * this.groupId, fileId, 2084810070);
    }

    /**
     * Queues this group's fileId with the loader under code 13.
     */
    public void requestFetch(final int fileId) {
        this.loader.queueFile(this.groupId * -1801806727, fileId, (byte)13);
    }

    /**
     * Queues this group's fileId with the loader under code 5.
     */
    public void requestRefresh(final int fileId) {
        this.loader.queueFile(this.groupId * -1801806727, fileId, (byte)5);
    }

    /**
     * Same choice as requestBlock without the check: a local read only when dataFile, fileValid
     * and the slot's flag all allow it, otherwise a loader request with the slot's expected CRC.
     */
    @Override
    void requestBlockAlt(final int fileId) {
        if (this.dataFile != null && null != this.fileValid && this.fileValid[fileId]) {
            RequestWorker.deliverOrFetch(fileId, this.dataFile, this);
        }
        else {
            this.loader.requestFile(this, -1801806727 * this.groupId, fileId, this.crcs[fileId], (byte)4, true, 1041178105);
        }
    }

    /**
     * Returns the group id read back from its scaled form through -1801806727.
     */
    public int getGroupId() {
        return this.groupId * -1801806727;
    }

    /**
     * Queues the given context's fileId with its loader under code 24.
     */
    public static void requestRelease(final RenderContext renderContext, final int fileId) {
        if (renderContext == null) {
            renderContext.hasDataAlt(fileId);
        }
        renderContext.loader.queueFile(renderContext.groupId * -1801806727, fileId, (byte)24);
    }

    /**
     * Same local-or-loader choice as requestBlockAlt.
     */
    @Override
    void requestBlockAlt2(final int fileId) {
        if (this.dataFile != null && null != this.fileValid && this.fileValid[fileId]) {
            RequestWorker.deliverOrFetch(fileId, this.dataFile, this);
        }
        else {
            this.loader.requestFile(this, -1801806727 * this.groupId, fileId, this.crcs[fileId], (byte)4, true, 1041178105);
        }
    }

    /**
     * Sorts keys ascending between low and high inclusive and moves values in step. The middle
     * element is swapped to high as pivot, smaller keys are gathered from low upward, and the
     * pivot is put back at storeIndex before both sides recurse. Equal keys stay right of the
     * pivot. Example: keys {3, 1, 2} with values {10, 20, 30} end as {1, 2, 3} and {20, 30, 10}.
     * The check must be below 1453310099.
     */
    static void sortByKey(final float[] keys, final int[] values, final int low, final int high, final int check) {
        try {
            if (low < high) {
                if (check >= 1453310099) {
                    throw new IllegalStateException();
                }
                final int middle = (low + high) / 2;
                int storeIndex = low;
                final float pivotKey = keys[middle];
                keys[middle] = keys[high];
                keys[high] = pivotKey;
                final int pivotValue = values[middle];
                values[middle] = values[high];
                values[high] = pivotValue;
                // Only keys strictly below the pivot move left, and each swap of keys is matched
                // by the same swap of values so pairs stay together.
                for (int i = low; i < high; ++i) {
                    if (keys[i] < pivotKey) {
                        final float swapKey = keys[i];
                        keys[i] = keys[storeIndex];
                        keys[storeIndex] = swapKey;
                        final int swapValue = values[i];
                        values[i] = values[storeIndex];
                        values[storeIndex++] = swapValue;
                    }
                }
                // Puts the pivot at storeIndex, the first position not holding a smaller key, so
                // every key left of it is smaller and every key right of it is not.
                keys[high] = keys[storeIndex];
                keys[storeIndex] = pivotKey;
                values[high] = values[storeIndex];
                values[storeIndex] = pivotValue;
                // Both recursive calls pass check values below the limit, so recursion never trips
                // the guard.
                sortByKey(keys, values, low, storeIndex - 1, -1423573214);
                sortByKey(keys, values, storeIndex + 1, high, 1189496668);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.af(" + ')');
        }
    }

    /**
     * Stores the stores, loader and flags, scales the group id, hands this context to the loader
     * through queueRequest, and then registers it by its raw group id. The fields are set before
     * queueRequest so the loader receives a fully filled context.
     */
    public RenderContext(final CacheFile dataFile, final CacheFile indexFile, final ResourceRequester loader, final int groupId, final boolean baseFlag, final boolean baseOption, final boolean forceRefresh, final boolean prefetch, final boolean discardable) {
        super(baseFlag, baseOption);
        this.prefetch = false;
        this.state = 0;
        this.forceRefresh = false;
        // Starting value for pendingIndex, the same value initFileStates resets it to.
        this.pendingIndex = -239067233;
        this.dataFile = dataFile;
        this.indexFile = indexFile;
        this.groupId = 1370557897 * groupId;
        this.forceRefresh = forceRefresh;
        this.prefetch = prefetch;
        this.discardable = discardable;
        this.loader = loader;
        ResourceRequester.queueRequest(this.loader, this, -1801806727 * this.groupId, 421516210);
        this.registerInstance(dataFile, indexFile, loader, groupId, baseFlag, baseOption, forceRefresh);
    }

    /**
     * Records this context in client.archives under its raw group id, but only for ids 0 to 22;
     * any other id is not recorded.
     */
    public void registerInstance(final CacheFile dataFile, final CacheFile indexFile, final ResourceRequester loader, final int groupId, final boolean baseFlag, final boolean baseOption, final boolean forceRefresh) {
        if (groupId >= 0 && groupId < 23) {
            client.archives[groupId] = this;
        }
    }

    /**
     * Empties the per-file arrays and sets state like resetBuffers.
     */
    void resetState() {
        this.state = -1411420502;
        this.sizes = new int[0];
        this.crcs = new int[0];
        this.versions = new int[0];
        this.required = new int[0];
        this.blocks = new int[0][];
        this.cache = new Object[0];
        this.entries = new Object[0][];
    }

    /**
     * Receives bytes for this group. An index from indexFile must pass a CRC over all its bytes,
     * have a header format of 5 to 7 and carry the expected version, or it is requested again; a
     * good one is applied and the file states rebuilt. File bytes are checked against crcs and
     * versions using a four-byte trailer, falling back to a two-byte one, and then marked valid
     * and cached or requested again.
     */
    void onFileReceived(final CacheFile cacheFile, final int fileId, final byte[] data, final boolean storeInCache, final int check) {
        if (cacheFile == this.indexFile) {
            if (this.state * 94801405 == 1) {
                throw new RuntimeException();
            }
            if (data == null) {
                // A missing index is asked for again at once under index 255 with the expected
                // CRC.
                this.loader.requestFileImmediate(this, 255, this.groupId * -1801806727, this.expectedCrc * 1646223619, (byte)0, true);
            }
            else {
                int crc;
                synchronized (RenderContext.crc32) {
                    RenderContext.crc32.reset();
                    RenderContext.crc32.update(data, 0, data.length);
                    crc = (int)RenderContext.crc32.getValue();
                }
                if (crc != this.expectedCrc * 1646223619) {
                    this.loader.requestFileImmediate(this, 255, this.groupId * -1801806727, this.expectedCrc * 1646223619, (byte)0, true);
                }
                else {
                    // The header is parsed from the unwrapped bytes, while applyData below still
                    // receives the delivered bytes.
                    final Buffer2 buffer = new Buffer2(unwrapData(data));
                    final int format = buffer.readUnsignedByte();
                    if (format < 5 || format > 7) {
                        // A format outside 5 to 7 fails with a message holding the format, the
                        // group id and fileId.
                        throw new RuntimeException(format + "," + this.groupId * -1801806727 + "," + fileId);
                    }
                    int version = 0;
                    if (format >= 6) {
                        version = Buffer2.readIntFrom(buffer, (byte)-93);
                    }
                    if (version != this.expectedVersion * 101244931) {
                        this.loader.requestFileImmediate(this, 255, this.groupId * -1801806727, this.expectedCrc * 1646223619, (byte)0, true);
                    }
                    else {
                        this.applyData(data);
                        this.initStates();
                    }
                }
            }
        }
        else {
            // A delivery with storeInCache false for the last slot queued by initFileStates sets
            // state, with the same value initFileStates uses.
            if (!storeInCache && fileId == this.pendingIndex * -768949343) {
                this.state = 1 * -705710251;
            }
            // Data of four bytes or fewer has no room for a trailer and is treated as invalid
            // below.
            if (data != null && data.length > 4) {
                int crc;
                synchronized (RenderContext.crc32) {
                    RenderContext.crc32.reset();
                    RenderContext.crc32.update(data, 0, data.length - 4);
                    crc = (int)RenderContext.crc32.getValue();
                }
                // The CRC skips the last four bytes, which hold the version big-endian. Example: a
                // 10-byte file is checksummed over bytes 0 to 5 and its version is read from bytes
                // 6 to 9.
                int version = (data[data.length - 4] & 0xFF) << 24 | (data[data.length - 3] & 0xFF) << 16 | (data[data.length - 2] & 0xFF) << 8 | (data[data.length - 1] & 0xFF);
                // If that fails, the check is repeated with a two-byte trailer: the CRC covers all
                // but the last two bytes and the version is those two bytes, so it can only match
                // versions from 0 to 65535.
                if (crc != this.crcs[fileId] || version != this.versions[fileId]) {
                    synchronized (RenderContext.crc32) {
                        RenderContext.crc32.reset();
                        RenderContext.crc32.update(data, 0, data.length - 2);
                        crc = (int)RenderContext.crc32.getValue();
                    }
                    version = ((data[data.length - 2] & 0xFF) << 8) + (data[data.length - 1] & 0xFF);
                }
                if (crc != this.crcs[fileId] || version != this.versions[fileId]) {
                    this.fileValid[fileId] = false;
                    // A failed slot is requested again only when forceRefresh is set or the caller
                    // wanted the bytes cached.
                    if (this.forceRefresh || storeInCache) {
                        this.loader.requestFileImmediate(this, this.groupId * -1801806727, fileId, this.crcs[fileId], (byte)4, storeInCache);
                    }
                }
                else {
                    this.fileValid[fileId] = true;
                    if (storeInCache) {
                        // A verified slot is expected to be empty before it is filled; with
                        // assertions on, a filled slot raises AssertionError.
                        if (!RenderContext.assertionsDisabled && this.cache[fileId] != null) {
                            throw new AssertionError();
                        }
                        // wrapObject keeps bytes over 136 in a NativeByteStore and smaller arrays
                        // as they are.
                        this.cache[fileId] = wrapObject(data, false);
                    }
                }
            }
            else {
                this.fileValid[fileId] = false;
                if (this.forceRefresh || storeInCache) {
                    this.loader.requestFileImmediate(this, this.groupId * -1801806727, fileId, this.crcs[fileId], (byte)4, storeInCache);
                }
            }
        }
    }

    /**
     * Same average as getPercentComplete without a check: each required slot adds 100 to the total
     * and its getFilePercent value to the done count, and an empty total gives 100.
     */
    public int getOverallProgress() {
        int total = 0;
        int done = 0;
        int i = 0;
        while (i < this.cache.length) {
            if (this.required[i] > 0) {
                total += 100;
                done += this.getFilePercent(i, -8656200);
            }
            ++i;
        }
        if (total == 0) {
            return 100;
        }
        return done * 100 / total;
    }

    /**
     * Decompresses the delivered bytes; the index branches read the format and version header from
     * the result.
     */
    public static byte[] unwrapData(final byte[] data) {
        return Decompressor.decompress(data, -1366717107);
    }

    @Override
    void requestBlockAlt3(final int fileId) {
        if (this.dataFile != null && null != this.fileValid && this.fileValid[fileId]) {
            RequestWorker.deliverOrFetch(fileId, this.dataFile, this);
        }
        else {
            this.loader.requestFile(this, -1801806727 * this.groupId, fileId, this.crcs[fileId], (byte)4, true, 1041178105);
        }
    }

    /**
     * Rebuilds the file states through initFileStates with a check that passes its guards.
     */
    public void initStates() {
        this.initFileStates(-660140104);
    }

    /**
     * Same checks as onFileReceived, but repeat requests go through requestFile with the archive
     * index from Config2.current, and verified bytes over 136 long are copied into a
     * NativeByteStore here instead of through wrapObject.
     */
    void onFileReceivedAlt(final CacheFile cacheFile, final int fileId, final byte[] data, final boolean storeInCache) {
        if (this.indexFile == cacheFile) {
            if (1 == 94801405 * this.state) {
                throw new RuntimeException();
            }
            if (data == null) {
                this.loader.requestFile(this, 201272883 * Config2.current.fileIndex, -1801806727 * this.groupId, this.expectedCrc * 1646223619, (byte)0, true, 1041178105);
            }
            else {
                int crc;
                synchronized (RenderContext.crc32) {
                    RenderContext.crc32.reset();
                    RenderContext.crc32.update(data, 0, data.length);
                    crc = (int)RenderContext.crc32.getValue();
                }
                if (crc != 1646223619 * this.expectedCrc) {
                    this.loader.requestFile(this, 201272883 * Config2.current.fileIndex, this.groupId * -1801806727, this.expectedCrc * 1646223619, (byte)0, true, 1041178105);
                }
                else {
                    final Buffer2 buffer = new Buffer2(Decompressor.decompress(data, 251265983));
                    // The format byte comes first in the decompressed index; only format 6 and 7
                    // are followed by a version int.
                    final int format = Buffer2.readUnsignedByteFrom(buffer, (byte)64);
                    if (format < 5 || format > 7) {
                        throw new RuntimeException(new StringBuilder().append(format).append(",").append(this.groupId * -1801806727).append(",").append(fileId).toString());
                    }
                    int version = 0;
                    if (format >= 6) {
                        version = Buffer2.readIntFrom(buffer, (byte)-93);
                    }
                    if (101244931 * this.expectedVersion != version) {
                        this.loader.requestFile(this, Config2.current.fileIndex * 201272883, this.groupId * -1801806727, 1646223619 * this.expectedCrc, (byte)0, true, 1041178105);
                    }
                    else {
                        // The delivered bytes, not the decompressed ones, are passed to storeData,
                        // matching onFileReceived.
                        this.storeData(data, -1758388174);
                        this.initFileStates(68277720);
                    }
                }
            }
        }
        else {
            // Setting state for the last queued slot happens before the bytes are checked, so a
            // failed check of that slot still sets it.
            if (!storeInCache && this.pendingIndex * -768949343 == fileId) {
                this.state = -705710251;
            }
            // Null or too-short data cannot hold a trailer, so the slot is marked invalid and
            // requested again under the forceRefresh or storeInCache rule.
            if (null == data || data.length <= 4) {
                this.fileValid[fileId] = false;
                if (this.forceRefresh || storeInCache) {
                    this.loader.requestFile(this, this.groupId * -1801806727, fileId, this.crcs[fileId], (byte)4, storeInCache, 1041178105);
                }
            }
            else {
                int crc;
                synchronized (RenderContext.crc32) {
                    RenderContext.crc32.reset();
                    RenderContext.crc32.update(data, 0, data.length - 4);
                    crc = (int)RenderContext.crc32.getValue();
                }
                // The four trailer bytes are joined with addition; each sits in its own byte
                // position, so the result equals the OR form used in onFileReceived.
                int version = (data[data.length - 1] & 0xFF) + (((data[data.length - 3] & 0xFF) << 16) + ((data[data.length - 4] & 0xFF) << 24) + ((data[data.length - 2] & 0xFF) << 8));
                if (this.crcs[fileId] != crc || version != this.versions[fileId]) {
                    synchronized (RenderContext.crc32) {
                        RenderContext.crc32.reset();
                        RenderContext.crc32.update(data, 0, data.length - 2);
                        crc = (int)RenderContext.crc32.getValue();
                    }
                    // Fallback to a two-byte version trailer with the CRC over all but the last
                    // two bytes.
                    version = ((data[data.length - 2] & 0xFF) << 8) + (data[data.length - 1] & 0xFF);
                }
                if (this.crcs[fileId] != crc || version != this.versions[fileId]) {
                    this.fileValid[fileId] = false;
                    if (this.forceRefresh || storeInCache) {
                        this.loader.requestFile(this, -1801806727 * this.groupId, fileId, this.crcs[fileId], (byte)4, storeInCache, 1041178105);
                    }
                }
                else {
                    this.fileValid[fileId] = true;
                    if (storeInCache) {
                        final Object[] cache = this.cache;
                        Object entry;
                        // Here data is already known to be longer than four bytes, so the size
                        // test below decides the cache form.
                        if (data == null) {
                            entry = null;
                        }
                        else if (data.length > 136) {
                            final ByteCodec2 byteStore = new NativeByteStore();
                            byteStore.setBytesWithFlag(data, (byte)-79);
                            entry = byteStore;
                        }
                        else {
                            entry = data;
                        }
                        cache[fileId] = entry;
                    }
                }
            }
        }
    }

    /**
     * Same handling as onFileReceivedAlt: index bytes checked for CRC, format 5 to 7 and version,
     * then applied; file bytes checked against a four-byte trailer and then a two-byte trailer.
     */
    void onFileReceivedAlt2(final CacheFile cacheFile, final int fileId, final byte[] data, final boolean storeInCache) {
        if (this.indexFile == cacheFile) {
            if (1 == 94801405 * this.state) {
                throw new RuntimeException();
            }
            if (data == null) {
                this.loader.requestFile(this, 201272883 * Config2.current.fileIndex, -1801806727 * this.groupId, this.expectedCrc * 1646223619, (byte)0, true, 1041178105);
            }
            else {
                int crc;
                synchronized (RenderContext.crc32) {
                    RenderContext.crc32.reset();
                    RenderContext.crc32.update(data, 0, data.length);
                    crc = (int)RenderContext.crc32.getValue();
                }
                if (crc != 1646223619 * this.expectedCrc) {
                    this.loader.requestFile(this, 201272883 * Config2.current.fileIndex, this.groupId * -1801806727, this.expectedCrc * 1646223619, (byte)0, true, 1041178105);
                }
                else {
                    final Buffer2 buffer = new Buffer2(Decompressor.decompress(data, -1301909215));
                    final int format = Buffer2.readUnsignedByteFrom(buffer, (byte)16);
                    if (format < 5 || format > 7) {
                        throw new RuntimeException(new StringBuilder().append(format).append(",").append(this.groupId * -1801806727).append(",").append(fileId).toString());
                    }
                    int version = 0;
                    if (format >= 6) {
                        version = Buffer2.readIntFrom(buffer, (byte)-50);
                    }
                    if (101244931 * this.expectedVersion != version) {
                        this.loader.requestFile(this, Config2.current.fileIndex * 201272883, this.groupId * -1801806727, 1646223619 * this.expectedCrc, (byte)0, true, 1041178105);
                    }
                    else {
                        this.storeData(data, -1758388174);
                        this.initFileStates(-1136578190);
                    }
                }
            }
        }
        else {
            // A delivery of the last queued slot with storeInCache false sets state, whatever the
            // result of the check below.
            if (!storeInCache && this.pendingIndex * -768949343 == fileId) {
                this.state = -705710251;
            }
            if (null == data || data.length <= 4) {
                this.fileValid[fileId] = false;
                if (this.forceRefresh || storeInCache) {
                    this.loader.requestFile(this, this.groupId * -1801806727, fileId, this.crcs[fileId], (byte)4, storeInCache, 1041178105);
                }
            }
            else {
                int crc;
                synchronized (RenderContext.crc32) {
                    RenderContext.crc32.reset();
                    RenderContext.crc32.update(data, 0, data.length - 4);
                    crc = (int)RenderContext.crc32.getValue();
                }
                // Version from the four trailer bytes, highest first; the CRC above covers
                // everything before them.
                int version = (data[data.length - 4] & 0xFF) << 24 | (data[data.length - 3] & 0xFF) << 16 | (data[data.length - 2] & 0xFF) << 8 | (data[data.length - 1] & 0xFF);
                if (this.crcs[fileId] != crc || version != this.versions[fileId]) {
                    synchronized (RenderContext.crc32) {
                        RenderContext.crc32.reset();
                        RenderContext.crc32.update(data, 0, data.length - 2);
                        crc = (int)RenderContext.crc32.getValue();
                    }
                    version = ((data[data.length - 2] & 0xFF) << 8) + (data[data.length - 1] & 0xFF);
                }
                // A slot still failing after the two-byte fallback is marked invalid and requested
                // again only under forceRefresh or storeInCache.
                if (this.crcs[fileId] != crc || version != this.versions[fileId]) {
                    this.fileValid[fileId] = false;
                    if (this.forceRefresh || storeInCache) {
                        this.loader.requestFile(this, -1801806727 * this.groupId, fileId, this.crcs[fileId], (byte)4, storeInCache, 1041178105);
                    }
                }
                else {
                    this.fileValid[fileId] = true;
                    if (storeInCache) {
                        final Object[] cache = this.cache;
                        Object entry;
                        if (data == null) {
                            entry = null;
                        }
                        else if (data.length > 136) {
                            final ByteCodec2 byteStore = new NativeByteStore();
                            byteStore.setBytesWithFlag(data, (byte)-72);
                            entry = byteStore;
                        }
                        else {
                            entry = data;
                        }
                        cache[fileId] = entry;
                    }
                }
            }
        }
    }

    /**
     * The same steps as initFileStates without a check: reset the flags, queue a local read for
     * each required slot when dataFile exists, and set state when none is pending.
     */
    void resetFiles() {
        this.fileValid = new boolean[this.cache.length];
        for (int i = 0; i < this.fileValid.length; ++i) {
            this.fileValid[i] = false;
        }
        if (null == this.dataFile) {
            this.state = -705710251;
            return;
        }
        this.pendingIndex = -239067233;
        for (int j = 0; j < this.fileValid.length; ++j) {
            if (this.required[j] > 0) {
                final CacheFile dataFile = this.dataFile;
                final RenderContext renderContext = this;
                final LoadRequest loadRequest = new LoadRequest();
                loadRequest.state = -1024334913;
                loadRequest.hash = j;
                loadRequest.cache = dataFile;
                loadRequest.context = renderContext;
                synchronized (RequestWorker.requestQueue) {
                    LinkedQueue.addLast(RequestWorker.requestQueue, loadRequest);
                }
                SpriteState.startWorker(288640297);
                // Keeps the last queued slot so its arrival can set state.
                this.pendingIndex = j * 239067233;
            }
        }
        if (this.pendingIndex * -768949343 == -1) {
            this.state = -705710251;
        }
    }

    /**
     * Identical to resetFiles: flags cleared, required slots queued for local reads, state set if
     * dataFile is null or nothing is pending.
     */
    void resetFilesAlt() {
        this.fileValid = new boolean[this.cache.length];
        for (int i = 0; i < this.fileValid.length; ++i) {
            this.fileValid[i] = false;
        }
        if (null == this.dataFile) {
            this.state = -705710251;
            return;
        }
        this.pendingIndex = -239067233;
        for (int j = 0; j < this.fileValid.length; ++j) {
            if (this.required[j] > 0) {
                final CacheFile dataFile = this.dataFile;
                final RenderContext renderContext = this;
                final LoadRequest loadRequest = new LoadRequest();
                loadRequest.state = -1024334913;
                loadRequest.hash = j;
                loadRequest.cache = dataFile;
                loadRequest.context = renderContext;
                synchronized (RequestWorker.requestQueue) {
                    LinkedQueue.addLast(RequestWorker.requestQueue, loadRequest);
                }
                SpriteState.startWorker(-2037698460);
                this.pendingIndex = j * 239067233;
            }
        }
        if (this.pendingIndex * -768949343 == -1) {
            this.state = -705710251;
        }
    }

    /**
     * Returns null for null input, a NativeByteStore filled through NodeHashTable.writeBytes for
     * arrays longer than 136 bytes, and the same array object otherwise, so later writes to a
     * short array show in the cache.
     */
    public static Object wrapObject(final byte[] data, final boolean copy) {
        if (data == null) {
            return null;
        }
        if (data.length > 136) {
            final NativeByteStore nativeByteStore = new NativeByteStore();
            NodeHashTable.writeBytes(nativeByteStore, data);
            return nativeByteStore;
        }
        return data;
    }

    /**
     * Averages getFilePercent over the given context's required slots, 100 per slot; no required
     * slots gives 100.
     */
    public static int getProgressOf(final RenderContext renderContext) {
        if (renderContext == null) {
            renderContext.resetFiles();
        }
        int total = 0;
        int done = 0;
        int i = 0;
        while (i < renderContext.cache.length) {
            if (renderContext.required[i] > 0) {
                total += 100;
                done += renderContext.getFilePercent(i, -8656200);
            }
            ++i;
        }
        if (total == 0) {
            return 100;
        }
        return done * 100 / total;
    }

    /**
     * 100 for a cached or locally valid slot, otherwise the loader's percentage for this group and
     * slot.
     */
    @Override
    public int getFileProgressAlt(final int fileId) {
        if (null != this.cache[fileId]) {
            return 100;
        }
        if (this.fileValid[fileId]) {
            return 100;
        }
        return this.loader.getPercent(-1801806727 * this.groupId, fileId, 2084810070);
    }

    /**
     * Reads the slot's flag; a null fileValid or an index out of range surfaces as a wrapped
     * runtime exception.
     */
    public boolean getFileValid(final int fileId, final int check) {
        try {
            return this.fileValid[fileId];
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.af(" + ')');
        }
    }

    /**
     * Delegates to ArrayUtil2.copy and returns its result unchanged.
     */
    public static int copyBytes(final byte[] source, final int sourceOffset, final byte[] target, final int targetOffset, final int length) {
        return ArrayUtil2.copy(source, sourceOffset, target, targetOffset, length);
    }

    /**
     * Queues the given context's fileId with its loader under code 80.
     */
    public static void requestWrite(final RenderContext renderContext, final int fileId) {
        renderContext.loader.queueFile(renderContext.groupId * -1801806727, fileId, (byte)80);
    }

    /**
     * Same rules as getFileProgress.
     */
    @Override
    public int getFileProgressAlt2(final int fileId) {
        if (null != this.cache[fileId]) {
            return 100;
        }
        if (this.fileValid[fileId]) {
            return 100;
        }
        return this.loader.getPercent(-1801806727 * this.groupId, fileId, 2084810070);
    }

    /**
     * Same rules as getFileProgress.
     */
    @Override
    public int getFileProgressAlt3(final int fileId) {
        if (null != this.cache[fileId]) {
            return 100;
        }
        if (this.fileValid[fileId]) {
            return 100;
        }
        return this.loader.getPercent(-1801806727 * this.groupId, fileId, 2084810070);
    }

    /**
     * Reads the slot's flag without wrapping; fileValid must already exist.
     */
    public boolean isValid(final int fileId) {
        return this.fileValid[fileId];
    }

    /**
     * Same rules as getLoadPercent. A check of 1858191594 throws on each path except a state that
     * reads 1.
     */
    public int getStatus(final int check) {
        try {
            if (1 != this.state * 94801405) {
                if (check == 1858191594) {
                    throw new IllegalStateException();
                }
                if (this.prefetch) {
                    if (check == 1858191594) {
                        throw new IllegalStateException();
                    }
                    if (this.state * 94801405 == 2) {
                        if (check == 1858191594) {
                            throw new IllegalStateException();
                        }
                        return 100;
                    }
                }
                if (this.cache != null) {
                    if (check == 1858191594) {
                        throw new IllegalStateException();
                    }
                    return 99;
                }
                else {
                    int percent = this.loader.getPercent(Config2.current.fileIndex * 201272883, this.groupId * -1801806727, 2084810070);
                    if (percent >= 100) {
                        percent = 99;
                    }
                    return percent;
                }
            }
            else {
                return 100;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.ag(" + ')');
        }
    }

    /**
     * True when the inherited getFile lookup for fileId is non-null.
     */
    public boolean hasData(final int fileId) {
        return this.getFile(fileId, (byte)52) != null;
    }

    /**
     * Same as hasData with a different code passed to getFile.
     */
    public boolean hasDataAlt(final int fileId) {
        return this.getFile(fileId, (byte)65) != null;
    }

    /**
     * Queues the given context's fileId with its loader under code 106, the same request
     * writeBlock2 makes.
     */
    public static void writeBlock(final RenderContext renderContext, final int fileId, final int check) {
        if (renderContext == null) {
            renderContext.writeBlock2(fileId, fileId);
        }
        try {
            renderContext.loader.queueFile(renderContext.groupId * -1801806727, fileId, (byte)106);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.az(" + ')');
        }
    }

    /**
     * Same handling as onFileReceivedAlt: index bytes checked for CRC, format and version and then
     * applied; file bytes checked against a four-byte and then a two-byte trailer, then cached or
     * requested again.
     */
    void onFileReceivedB(final CacheFile cacheFile, final int fileId, final byte[] data, final boolean storeInCache) {
        if (this.indexFile == cacheFile) {
            if (1 == 94801405 * this.state) {
                throw new RuntimeException();
            }
            if (data == null) {
                this.loader.requestFile(this, 201272883 * Config2.current.fileIndex, -1801806727 * this.groupId, this.expectedCrc * 1646223619, (byte)0, true, 1041178105);
            }
            else {
                int crc;
                synchronized (RenderContext.crc32) {
                    RenderContext.crc32.reset();
                    RenderContext.crc32.update(data, 0, data.length);
                    crc = (int)RenderContext.crc32.getValue();
                }
                if (crc != 1646223619 * this.expectedCrc) {
                    this.loader.requestFile(this, 201272883 * Config2.current.fileIndex, this.groupId * -1801806727, this.expectedCrc * 1646223619, (byte)0, true, 1041178105);
                }
                else {
                    final Buffer2 buffer = new Buffer2(Decompressor.decompress(data, -483604106));
                    final int format = Buffer2.readUnsignedByteFrom(buffer, (byte)19);
                    if (format < 5 || format > 7) {
                        throw new RuntimeException(new StringBuilder().append(format).append(",").append(this.groupId * -1801806727).append(",").append(fileId).toString());
                    }
                    int version = 0;
                    if (format >= 6) {
                        version = Buffer2.readIntFrom(buffer, (byte)3);
                    }
                    if (101244931 * this.expectedVersion != version) {
                        this.loader.requestFile(this, Config2.current.fileIndex * 201272883, this.groupId * -1801806727, 1646223619 * this.expectedCrc, (byte)0, true, 1041178105);
                    }
                    else {
                        this.storeData(data, -1758388174);
                        this.initFileStates(2106582182);
                    }
                }
            }
        }
        else {
            // The last queued slot sets state when it arrives with storeInCache false, before its
            // bytes are checked.
            if (!storeInCache && this.pendingIndex * -768949343 == fileId) {
                this.state = -705710251;
            }
            if (null == data || data.length <= 4) {
                this.fileValid[fileId] = false;
                if (this.forceRefresh || storeInCache) {
                    this.loader.requestFile(this, this.groupId * -1801806727, fileId, this.crcs[fileId], (byte)4, storeInCache, 1041178105);
                }
            }
            else {
                int crc;
                synchronized (RenderContext.crc32) {
                    RenderContext.crc32.reset();
                    RenderContext.crc32.update(data, 0, data.length - 4);
                    crc = (int)RenderContext.crc32.getValue();
                }
                // Trailer bytes joined with addition; each occupies its own byte, so the value
                // matches the OR form.
                int version = (data[data.length - 1] & 0xFF) + (((data[data.length - 3] & 0xFF) << 16) + ((data[data.length - 4] & 0xFF) << 24) + ((data[data.length - 2] & 0xFF) << 8));
                if (this.crcs[fileId] != crc || version != this.versions[fileId]) {
                    synchronized (RenderContext.crc32) {
                        RenderContext.crc32.reset();
                        RenderContext.crc32.update(data, 0, data.length - 2);
                        crc = (int)RenderContext.crc32.getValue();
                    }
                    version = ((data[data.length - 2] & 0xFF) << 8) + (data[data.length - 1] & 0xFF);
                }
                // A slot that still fails after the fallback is marked invalid, and asked for
                // again only under forceRefresh or storeInCache.
                if (this.crcs[fileId] != crc || version != this.versions[fileId]) {
                    this.fileValid[fileId] = false;
                    if (this.forceRefresh || storeInCache) {
                        this.loader.requestFile(this, -1801806727 * this.groupId, fileId, this.crcs[fileId], (byte)4, storeInCache, 1041178105);
                    }
                }
                else {
                    this.fileValid[fileId] = true;
                    if (storeInCache) {
                        final Object[] cache = this.cache;
                        Object entry;
                        if (data == null) {
                            entry = null;
                        }
                        else if (data.length > 136) {
                            final ByteCodec2 byteStore = new NativeByteStore();
                            byteStore.setBytesWithFlag(data, (byte)-6);
                            entry = byteStore;
                        }
                        else {
                            entry = data;
                        }
                        cache[fileId] = entry;
                    }
                }
            }
        }
    }

    /**
     * Records the expected index CRC and version, then reads the index locally through
     * RequestWorker or asks the loader; these must be set before the index arrives.
     */
    void prepareIndex(final int expectedCrc, final int expectedVersion) {
        this.expectedCrc = expectedCrc * 70455723;
        this.expectedVersion = 1383123627 * expectedVersion;
        if (this.indexFile != null) {
            RequestWorker.deliverOrFetch(-1801806727 * this.groupId, this.indexFile, this);
        }
        else {
            this.loader.requestFile(this, 201272883 * Config2.current.fileIndex, this.groupId * -1801806727, 1646223619 * this.expectedCrc, (byte)0, true, 1041178105);
        }
    }

    /**
     * Queues this group's fileId with the loader under code 106; the check argument is not passed
     * on.
     */
    public void writeBlock2(final int fileId, final int check) {
        try {
            this.loader.queueFile(this.groupId * -1801806727, fileId, (byte)106);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "uv.az(" + ')');
        }
    }

    /**
     * Empties the given context's per-file arrays and sets its state like resetBuffers.
     */
    public static void clearArchive(final RenderContext renderContext) {
        if (renderContext == null) {
            renderContext.resetAll();
            return;
        }
        renderContext.state = -1411420502;
        renderContext.sizes = new int[0];
        renderContext.crcs = new int[0];
        renderContext.versions = new int[0];
        renderContext.required = new int[0];
        renderContext.blocks = new int[0][];
        renderContext.cache = new Object[0];
        renderContext.entries = new Object[0][];
    }

    /**
     * Same steps as setExpectedCrc: store the scaled CRC and version, then fetch the index from
     * indexFile or the loader.
     */
    public static void setVersionAndRequest(final RenderContext renderContext, final int expectedCrc, final int expectedVersion) {
        if (renderContext == null) {
            renderContext.requestBlockAlt2(expectedCrc);
        }
        renderContext.expectedCrc = expectedCrc * 70455723;
        renderContext.expectedVersion = 1383123627 * expectedVersion;
        if (renderContext.indexFile != null) {
            RequestWorker.deliverOrFetch(-1801806727 * renderContext.groupId, renderContext.indexFile, renderContext);
        }
        else {
            renderContext.loader.requestFile(renderContext, 201272883 * Config2.current.fileIndex, renderContext.groupId * -1801806727, 1646223619 * renderContext.expectedCrc, (byte)0, true, 1041178105);
        }
    }

    /**
     * Empties the per-file arrays and sets state like resetBuffers; any index must be applied
     * again before per-file calls.
     */
    void resetAll() {
        this.state = -1411420502;
        this.sizes = new int[0];
        this.crcs = new int[0];
        this.versions = new int[0];
        this.required = new int[0];
        this.blocks = new int[0][];
        this.cache = new Object[0];
        this.entries = new Object[0][];
    }
}

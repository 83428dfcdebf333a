/*
 * Represents a placed animated effect whose geometry getters read back four ints (plane2, sizeX,
 * sizeY, layer). Each is stored multiplied by one constant and read back multiplied by another. A
 * definition with transforms is kept as a template; refreshFlag, resetDefaults and advance each
 * resolve it and push the resolved X and width through setDefinitions. They set changed when
 * resolution fails or definition.soundId moves. Static helpers beside the class run startup
 * loading, look up preferences, and submit volume and brightness to the interface queue.
 */
package unnamed;

public final class ScenePlacement extends AnimatedEffect {

    /**
     * Backs getMinX, getRemainingAlt, getHeightOffset and getFrameCount.
     */
    final int plane2;
    /**
     * Null unless the constructor's definition had transforms; while it is null, refreshFlag,
     * resetDefaults and advance return at once.
     */
    final Definition template;
    /**
     * Backs getStartFrame, getMinY, getSequenceLength and getFrameIndex.
     */
    final int sizeX;
    /**
     * Backs getMaxX, getOffset, getLength and getVariant.
     */
    final int sizeY;
    /**
     * Backs getSpeed, getRemaining, getMaxY and getHeight.
     */
    final int layer;

    static WidgetManager pendingLoad;
    static final int TYPE_FLAG = 34;

    @Override
    int getStartFrame() {
        return this.sizeX * 1753459933;
    }

    @Override
    int getMinX() {
        return this.plane2 * -1274586283;
    }

    @Override
    int getMinY() {
        return this.sizeX * 1753459933;
    }

    static final void runStartupSequence(int i) {
        try {
            // Ignores i and loads StartupSettings.defaults through WorldHost.load.
            WorldHost.load(StartupSettings.defaults, 1905105030);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cd.az(").append(')').toString());
        }
    }

    @Override
    int getSequenceLength(byte b) {
        try {
            return this.sizeX * 1753459933;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cd.av(").append(')').toString());
        }
    }

    @Override
    int getSpeed(int i) {
        try {
            return this.layer * 1281230585;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cd.ae(").append(')').toString());
        }
    }

    public static UserPreferences getDefinition(PreferenceStore store, String key) {
        // A plain lookup in store.entries by key, with no default value and no caching here.
        return store.entries.get(key);
    }

    /**
     * Marks the placement changed when the template no longer resolves, or when applying the
     * resolved state moves this.definition.soundId. An unchanged revision never clears the flag.
     */
    @Override
    void refreshFlag() {
        if(this.template == null) {
            return;
        }
        Definition resolved = this.template.resolve((byte)109);
        if(resolved == null) {
            this.changed = true;
        } else {
            int before = this.definition.soundId * 1077344343;
            this.setDefinitions(resolved.getX(314528291), resolved.getWidth((byte)-30), -1937441824);
            if(1077344343 * this.definition.soundId != before) {
                this.changed = true;
            }

        }
    }

    @Override
    int getRemaining() {
        return this.layer * 1281230585;
    }

    @Override
    int getRemainingAlt() {
        return this.plane2 * -1274586283;
    }

    @Override
    int getHeightOffset() {
        return this.plane2 * -1274586283;
    }

    /**
     * Passes type and the definition's origin to the superclass, then scales each size argument by
     * its own constant before storing it.
     */
    ScenePlacement(int type, int plane, int sizeX, int sizeY, int layer, Definition definition) {
        super(type, definition.originX, definition.originY);
        this.plane2 = plane * 133286397;
        this.sizeX = sizeX * -294745227;
        this.sizeY = sizeY * -2034544601;
        this.layer = layer * 608295753;
        if(definition.transforms != null) {
            this.template = definition;
        } else {
            this.template = null;
        }

    }

    @Override
    int getMaxX() {
        return this.sizeY * -216457321;
    }

    @Override
    int getOffset() {
        return this.sizeY * -216457321;
    }

    @Override
    int getLength() {
        return this.sizeY * -216457321;
    }

    @Override
    void resetDefaults() {
        if(this.template == null) {
            return;
        }
        Definition resolved = this.template.resolve((byte)85);
        if(resolved == null) {
            this.changed = true;
        } else {
            // soundId is snapshotted before setDefinitions so a change can be detected. Example: 5
            // before and 7 after sets changed, while 5 before and 5 after leaves changed as it
            // was.
            int before = this.definition.soundId * 1077344343;
            this.setDefinitions(resolved.getX(314528291), resolved.getWidth((byte)24), -1937441824);
            if(1077344343 * this.definition.soundId != before) {
                this.changed = true;
            }

        }
    }

    static final void flushInterfaceQueue(int i) {
        try {
            // Reads the effects volume and the brightness from CacheLoader.preferences and submits
            // both to InterfaceQueue.active.
            InterfaceQueue.active.submit(CacheLoader.preferences.getEffectsVolume((short)375),
                    UserPreferences.getBrightnessFor(CacheLoader.preferences, 465869533), 1580242623);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cd.gs(").append(')').toString());
        }
    }

    @Override
    void advance(int i) {
        try {
            if(this.template == null) {
                return;
            }
            Definition resolved = this.template.resolve((byte)95);
            if(resolved == null) {
                // When resolution fails and i equals this guard value, advance throws instead of
                // setting changed.
                if(i == -996111700) {
                    throw new IllegalStateException();
                }
                this.changed = true;
            } else {
                int before = this.definition.soundId * 1077344343;
                this.setDefinitions(resolved.getX(314528291), resolved.getWidth((byte)-50), -1937441824);
                if(1077344343 * this.definition.soundId != before) {
                    this.changed = true;
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cd.ak(").append(')').toString());
        }
    }

    @Override
    int getMaxY() {
        return this.layer * 1281230585;
    }

    @Override
    int getFrameCount(int i) {
        try {
            return this.plane2 * -1274586283;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cd.ag(").append(')').toString());
        }
    }

    @Override
    int getHeight() {
        return this.layer * 1281230585;
    }

    @Override
    int getVariant(int i) {
        try {
            return this.sizeY * -216457321;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cd.az(").append(')').toString());
        }
    }

    @Override
    int getFrameIndex() {
        return this.sizeX * 1753459933;
    }
}

/*
 * Provides five fixed ConstantKind instances as ValueSource values, plus static client helpers.
 * Each instance scales its raw number by one constant at construction, and every getter multiplies
 * it by another, so all four getters return the same result. updateSpawnedEntities walks every
 * scene's players, updating each one, binding its position into BufferNode.current and advancing
 * its primary and secondary sequences. getDefinition loads config definitions through a cache, and
 * createRenderer picks an audio device with a fallback.
 */
package unnamed;

import java.util.Iterator;

public class ConstantKind implements ValueSource {

    static final ConstantKind NONE = new ConstantKind(0);
    static final ConstantKind MEDIUM = new ConstantKind(1);
    static final ConstantKind SMALL = new ConstantKind(2);
    static final ConstantKind EMPTY_LARGE = new ConstantKind(3);
    static final ConstantKind HUGE = new ConstantKind(4);
    final int value;

    @Override
    public int getValue(int ordinal) {
        try {
            return this.value * 1249352911;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ca.ag(").append(')').toString());
        }
    }

    @Override
    public int getMaxValue() {
        return this.value * 1249352911;
    }

    @Override
    public int getStep() {
        return this.value * 1249352911;
    }

    @Override
    public int getMinValue() {
        return this.value * 1249352911;
    }

    public static final int MAX_SIZE = 10;
    public static final int DEFAULT_CAPACITY = 16;
    static int cameraMoveX;
    static final float HALF_SCALE = 0.5F;
    static final int HASH_MULTIPLIER = 1076101519;
    static ClearableState activeSession;

    /**
     * Only the scaled value is stored; callers read it back through the getters, which apply their
     * own multiplier.
     */
    ConstantKind(int raw) {
        this.value = 893119023 * raw;
    }

    /**
     * For each scene and each entity index, looks the id up in entityTable and skips ids with no
     * player. Every found player is updated, bound to BufferNode.current at its position,
     * advanced, and then cleaned up with RenderCleanup.clean. Passing b == -1 throws or returns
     * partway through the walk.
     */
    static void updateSpawnedEntities(byte b) {
        try {
            Iterator iterator = client.scenes.iterator();

            while (iterator.hasNext()) {
                if(b == -1) {
                    throw new IllegalStateException();
                }
                Scene scene = (Scene) iterator.next();
                for (int index = 0; index < scene.entities.size((byte)43); ++index) {
                    if(b == -1) {
                        return;
                    }
                    int entityId = scene.entities.get(index, (byte)104);
                    Player player = (Player) scene.entityTable.lookup(entityId);
                    if (null != player) {
                        if(b == -1) {
                            return;
                        }
                        player.update(false, -185821699);
                    }

                    if (null == player) {
                        continue;
                    }

                    // The position is sent for every entry that has a player, after the player
                    // update above.
                    BufferNode.current.bind(scene, player.getX(527100376), player.getY(189745805), false, 1415794631);
                    if (player.primaryTable.getSequenceAlt(-1894763174) != null) {
                        if(b == -1) {
                            return;
                        }
                        if (player.primaryTable.getSequenceAlt(1663193010).getSeqId(466080322) != -1) {
                            if(b == -1) {
                                throw new IllegalStateException();
                            }
                            // While delay is positive, the primary sequence is not applied on this
                            // call and delay is decremented by a constant step; once delay is no
                            // longer positive, apply runs.
                            if (player.delay * 526957175 > 0) {
                                player.delay -= -810074297;
                            } else if (0 != (Renderer.apply(player.primaryTable, 1, BufferNode.current, -2058020660) & 2)) {
                                if(b == -1) {
                                    throw new IllegalStateException();
                                }
                                player.primaryTable.reset(-94627265);
                                player.secondaryTable.reset(461909079);
                            }
                        }
                    }

                    if (player.secondaryTable.getSequenceAlt(1314145926) != null) {
                        if(b == -1) {
                            throw new IllegalStateException();
                        }
                        if (player.secondaryTable.getSequenceAlt(1519812108).getSeqId(-554248240) != -1) {
                            if(b == -1) {
                                throw new IllegalStateException();
                            }
                            // Here bit value 2 resets only the secondary table.
                            if (0 != (Renderer.apply(player.secondaryTable, 1, BufferNode.current, -1970140093) & 2)) {
                                if(b == -1) {
                                    throw new IllegalStateException();
                                }
                                player.secondaryTable.reset(461909079);
                            }
                        }
                    }

                    // Cleanup runs for every found player, whether or not either sequence was
                    // applied.
                    RenderCleanup.clean(BufferNode.current, 2084058832);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ca.bq(").append(')').toString());
        }

    }

    /**
     * Returns the cached definition when present. Otherwise it reads the id's file from archive
     * group 9, builds a new definition, decodes it only if a file came back, then links and caches
     * it. A missing file therefore yields and caches a default definition, so later lookups of
     * that id skip the archive. Any b other than -9 throws on a cache hit or when a file is found.
     */
    public static ConfigDefinition getDefinition(int id, byte b) {
        try {
            ConfigDefinition cachedDefinition = (ConfigDefinition)ConfigDefinition.cache.get(id);
            if (cachedDefinition != null) {
                if(b != -9) {
                    throw new IllegalStateException();
                }
                return cachedDefinition;
            } else {
                byte[] file = ConfigDefinition.archive.getFile(9, id, 584982574);
                cachedDefinition = new ConfigDefinition();
                // The id is stored multiplied by a constant rather than raw.
                cachedDefinition.id = -1080240607 * id;
                if (file != null) {
                    if(b != -9) {
                        throw new IllegalStateException();
                    }
                    cachedDefinition.decode(new Buffer2(file), (byte)51);
                }

                ConfigDefinition.link(cachedDefinition, (byte)12);
                ObjectCache.put(ConfigDefinition.cache, cachedDefinition, id);
                return cachedDefinition;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ca.az(").append(')').toString());
        }
    }

    public static ArrayUtils2 createRenderer(byte b) {
        try {
            ArrayUtils2 device;
            // Any Throwable from building the native device, Errors included, selects
            // NullAudioDevice, so the method returns a device instead of failing.
            try {
                device = new NativeAudioDevice();
            } catch (Throwable e) {
                device = new NullAudioDevice();
            }

            return device;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ca.ar(").append(')').toString());
        }
    }
}

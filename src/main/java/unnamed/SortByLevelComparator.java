/*
 * Orders WorldActor entries by their world field and hands ties to ComparatorChain.compareChained,
 * so a chained comparator can break them. compareEntries and compareByLevel apply the same rule,
 * and the descending flag fixed in the constructor picks which subtraction is used. compare and
 * compareObjects cast both arguments to WorldActor and route through compareEntries. The remaining
 * static helpers are unrelated to ordering: a bit extraction, a grid lookup, a ready-flag setter
 * and a cached ColorDef loader.
 */
package unnamed;

public class SortByLevelComparator extends ComparatorChain {
    /**
     * Picks the subtraction: true gives first's multiplied world minus second's, false gives the
     * reverse; both sides use the same multiplier.
     */
    final boolean descending;

    /**
     * Returns the world difference when the worlds differ, otherwise the chained result; with
     * descending set, check must not be 1707059537 or IllegalStateException is raised.
     */
    int compareEntries(WorldActor first, WorldActor second, int check) {
        try {
            if (1107825689 * second.world != first.world * 1107825689) {
                int result;
                if (descending) {
                    if (check == 1707059537) {
                        throw new IllegalStateException();
                    }
                    result = first.world * 1107825689 - 1107825689 * second.world;
                } else {
                    result = 1107825689 * second.world - first.world * 1107825689;
                }
                return result;
            }
            // Equal worlds give no order here, so the decision passes to the next comparator in
            // the chain.
            return ComparatorChain.compareChained(this, first, second, 469709779);
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown through ErrorWrapper.wrap, tagged with a short
            // method label.
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ew.ak(").append(')').toString());
        }
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            return compareEntries((WorldActor) first, (WorldActor) second, 894657325);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ew.compare(").append(')').toString());
        }
    }

    /**
     * Shifts right by one and keeps two bits, giving 0..3; for example 6 (binary 110) gives 3, and
     * 5 (binary 101) gives 2.
     */
    public static int extractBits(int value, byte check) {
        try {
            return value >> 1 & 3;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ew.av(").append(')').toString());
        }
    }

    public int compareObjects(Object first, Object second) {
        return compareEntries((WorldActor) first, (WorldActor) second, 1431193154);
    }

    /**
     * Indexes row first, then column; an index outside either dimension raises
     * ArrayIndexOutOfBoundsException.
     */
    public static int getGridValue(Grid grid, int row, int column) {
        return grid.values[row][column];
    }

    /**
     * Same ordering rule as compareEntries, without the check argument or the error wrapping.
     */
    int compareByLevel(WorldActor first, WorldActor second) {
        if (1107825689 * second.world != first.world * 1107825689) {
            return descending ? first.world * 1107825689 - 1107825689 * second.world : 1107825689 * second.world - first.world * 1107825689;
        }
        return ComparatorChain.compareChained(this, first, second, 1869935959);
    }

    static final void setReady(int check) {
        try {
            // The default world view is reset before the ready flag goes up, so nothing reading
            // GameState.ready sees a view that has not been reset.
            AsyncSecureRandom.defaultWorldView.reset(-1540187289);
            GameState.ready = true;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ew.gz(").append(')').toString());
        }
    }

    /**
     * Returns the cached ColorDef for id; on a miss, reads file 1/id from the archive, decodes it
     * if present, runs updateHsl and caches the result. check must be below -612547851 whenever a
     * hit occurs or bytes are decoded.
     */
    public static ColorDef loadDefinition(int id, int check) {
        try {
            ColorDef cached = (ColorDef) ColorDef.cache.get(id);
            if (null != cached) {
                if (check >= -612547851) {
                    throw new IllegalStateException();
                }
                return cached;
            }
            byte[] bytes = ColorDef.archive.getFile(1, id, 584982574);
            ColorDef definition = new ColorDef();
            // A missing file still produces an undecoded ColorDef, and that default is cached, so
            // later calls for the same id return it without reading the archive again.
            if (null != bytes) {
                if (check >= -612547851) {
                    throw new IllegalStateException();
                }
                definition.decodeFrom(new Buffer2(bytes), id, -466828534);
            }
            definition.updateHsl(-630810101);
            ObjectCache.store(ColorDef.cache, definition, id);
            return definition;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ew.ak(").append(')').toString());
        }
    }

    final static int SEED = 1076101624;

    public static final int DEFAULT_HASH = 31;

    public SortByLevelComparator(boolean descending) {
        this.descending = descending;
    }

    public static final int SHIFT = 5;

}

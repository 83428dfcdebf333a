/*
 * Orders WorldActor entries so that two actors both on client.currentWorld are compared by their
 * name nodes, while any other pair is handed to ComparatorChain.compareChained. compareByTarget,
 * compareTargets, compareByPosition and compareWithCheck all apply this rule; they differ in their
 * receiver, their check argument and whether errors are wrapped. The descending flag set in the
 * constructor decides which name node receives compareChecked. The file also holds a pooled
 * unit-vector copier, a flag test on client.optionBits and a player lookup through CacheLoader.
 */
package unnamed;

public class SortByTargetComparator extends ComparatorChain {
    static final int LIMIT = 1002;
    /**
     * When true, the first actor's name node is the receiver of compareChecked; when false, the
     * second's is, which reverses the sign of the result.
     */
    final boolean descending;
    final static int PRIORITY = 4;

    public static Archive sharedArchive;

    public int compareObjects(Object first, Object second) {
        return compareByTarget(this, (WorldActor) first, (WorldActor) second, (byte) -117);
    }

    /**
     * Both actors must match the current world; if only one matches, or neither does, the chain
     * decides the order instead of the names.
     */
    int compareByPosition(WorldActor first, WorldActor second) {
        if (client.currentWorld * -875989163 == first.world * 1107825689 && -875989163 * client.currentWorld == second.world * 1107825689) {
            return descending ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), 1237448800) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), -2020711341);
        }
        return ComparatorChain.compareChained(this, first, second, 2046809840);
    }

    /**
     * Static form of the same rule, with the comparator passed explicitly and no check argument.
     */
    public static int compareWithCheck(SortByTargetComparator comparator, WorldActor first, WorldActor second) {
        if (comparator == null) {
            comparator.compareByPosition(first, first);
        }
        if (client.currentWorld * -875989163 == first.world * 1107825689 && -875989163 * client.currentWorld == second.world * 1107825689) {
            return comparator.descending ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), 361249080) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), -988864735);
        }
        return ComparatorChain.compareChained(comparator, first, second, 265671274);
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            return compareByTarget(this, (WorldActor) first, (WorldActor) second, (byte) -76);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ex.compare(").append(')').toString());
        }
    }

    /**
     * Looks up the entry at index in the entries list returned by CacheLoader.getIndex for this
     * loader.
     */
    public static Player getWidgetEntry(CacheLoader loader, int index) {
        if (loader == null) {
            loader.getPlayer(index, (byte) 0);
        }
        return CacheLoader.getIndex(loader, -225377813).entries.get(index);
    }

    /**
     * Returns source divided by its own length, written into a pooled Vector3 when one is free and
     * into a new one otherwise; a zero-length source makes inv infinite, so the components become
     * infinite or NaN.
     */
    public static final Vector3 copyVector(Vector3 source, int check) {
        try {
            Vector3 copy;
            // Reuse a pooled vector when one is free
            synchronized (Vector3.pool) {
                // With an empty pool, check must be below -443663634 or IllegalStateException is
                // raised before the new vector is made.
                if (0 == Vector3.poolSize * 234126465) {
                    if (check >= -443663634) {
                        throw new IllegalStateException();
                    }
                    copy = new Vector3();
                } else {
                    // poolSize is lowered before it is used as the index, and the next line reads
                    // the same lowered index, so the slot that is cleared is the one handed out.
                    Vector3.clearStatic(Vector3.pool[(Vector3.poolSize -= 1568129921) * 234126465], 734044691);
                    copy = Vector3.pool[Vector3.poolSize * 234126465];
                }
            }
            Vector3 result = copy;
            // One division followed by three multiplications; for source (3, 0, 4) the length is 5
            // and the result is (0.6, 0, 0.8).
            float inv = 1.0F / source.length((byte) -101);
            result.x = source.x * inv;
            result.y = inv * source.y;
            result.z = inv * source.z;
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ex.ag(").append(')').toString());
        }
    }

    public SortByTargetComparator(boolean descending) {
        this.descending = descending;
    }

    public static final int DEFAULT_DEPTH = 62;

    /**
     * Compares by name when both actors are on client.currentWorld and otherwise defers to the
     * chain; check must be below 4 as soon as the first actor matches, or IllegalStateException is
     * raised.
     */
    public static int compareByTarget(SortByTargetComparator comparator, WorldActor first, WorldActor second, byte check) {
        if (comparator == null) {
            comparator.compareTargets(first, first, check);
        }
        try {
            if (client.currentWorld * -875989163 == first.world * 1107825689) {
                if (check >= 4) {
                    throw new IllegalStateException();
                }
                if (-875989163 * client.currentWorld == second.world * 1107825689) {
                    if (check >= 4) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (comparator.descending) {
                        if (check >= 4) {
                            throw new IllegalStateException();
                        }
                        result = first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), -619175009);
                    } else {
                        result = second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), 565107741);
                    }
                    return result;
                }
            }
            // Reached when either actor is on another world; the comparator itself is passed as
            // the chain receiver.
            return ComparatorChain.compareChained(comparator, first, second, 1759894981);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ex.ak(").append(')').toString());
        }
    }

    /**
     * Tests the bit of value 2 in client.optionBits. check must be above 7 when that bit is set.
     */
    static boolean isFlagSet(byte check) {
        try {
            boolean flagged;
            // client.optionBits is multiplied by a constant before the mask is applied, so the
            // test applies to the multiplied value, not the raw field.
            if ((client.optionBits * 959732103 & 2) != 0) {
                if (check <= 7) {
                    throw new IllegalStateException();
                }
                flagged = true;
            } else {
                flagged = false;
            }
            return flagged;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ex.dc(").append(')').toString());
        }
    }

    /**
     * Same rule as compareByTarget.
     */
    int compareTargets(WorldActor first, WorldActor second, byte check) {
        try {
            if (client.currentWorld * -875989163 == first.world * 1107825689) {
                if (check >= 4) {
                    throw new IllegalStateException();
                }
                if (-875989163 * client.currentWorld == second.world * 1107825689) {
                    if (check >= 4) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (descending) {
                        if (check >= 4) {
                            throw new IllegalStateException();
                        }
                        result = first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), -619175009);
                    } else {
                        result = second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), 565107741);
                    }
                    return result;
                }
            }
            // Same fallback as compareByTarget, with this as the chain receiver.
            return ComparatorChain.compareChained(this, first, second, 1759894981);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ex.ak(").append(')').toString());
        }
    }
}

/*
 * Keeps a short list of EdgeBox steps, ordered by their decoded start (leftEdge * 1025494695), for
 * one EdgeConfig owner, and answers which step is in force at a given time. addEntry and
 * insertSorted add a box by its start, update a box with the same start in place, and drop the
 * head so the list never grows past four. getEntry, pollEntry and pollEntryAlt walk from the head
 * and unlink boxes overtaken by a later start that is at or before the time. They return the
 * latest such box while its start plus length (bottomEdge) plus the owner's baseOffset is still
 * past the time. The static stripPrefix and loadComposition touch no list state, and runtime
 * failures are rethrown through ErrorWrapper.wrap with a short method tag.
 */
package unnamed;

import net.runelite.api.events.PostStructComposition;

public class EdgeList extends LinkedNode2 {

    /**
     * Supplies baseOffset, which the polling methods add to a box's start and length to decide
     * whether the chosen box has expired.
     */
    EdgeConfig owner;
    static final int MAX_ENTRIES = 4;
    /**
     * EdgeBox nodes kept in start order by the insert methods, at most four of them.
     */
    LinkedQueue entries = new LinkedQueue();
    static final String CHARACTER_ID_KEY = "JX_CHARACTER_ID";
    public static final int START = 0;


    /**
     * Tries each ChatOptions kind whose decoded code is not -1, and at the first kind whose
     * ShadowMask.encodeId text begins the string, cuts 6 characters plus the count of the code's
     * decimal digits; for example, code 12 drops the first 8 characters. Text that matches no kind
     * comes back unchanged.
     */
    static String stripPrefix(String text, int guard) {
        try {
            ChatOptions[] kinds = SizePreset.getKinds((byte) 8);
            for (int i = 0; i < kinds.length; ++i) {
                if (guard >= 1191485516) {
                    throw new IllegalStateException();
                } else {
                    ChatOptions kind = kinds[i];
                    if (-308601617 * kind.code != -1) {
                        if (guard >= 1191485516) {
                            throw new IllegalStateException();
                        } else if (text.startsWith(ShadowMask.encodeId(kind.code * -308601617, (byte) -113))) {
                            text = text.substring(6 + Integer.toString(kind.code * -308601617).length());
                            return text;
                        }
                    }
                }
            }
            return text;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cr.hs(").append(')').toString());
        }
    }

    /**
     * Adds or updates the box that starts at x. The loop counts the boxes and updates a box whose
     * decoded start equals x in place through EdgeBox.setEdges, then returns; otherwise it
     * remembers in node the last box that starts at or before x.
     */
    void addEntry(int x, int y, int side, int progress, int line) {
        try {
            EdgeBox node = null;
            int count = 0;
            for (EdgeBox entry = (EdgeBox) entries.first(); null != entry; entry = (EdgeBox) entries.next()) {
                ++count;
                if (x == entry.leftEdge * 1025494695) {
                    EdgeBox.setEdges(entry, x, y, side, progress, 1159160881);
                    return;
                }
                if (1025494695 * entry.leftEdge <= x) {
                    if (line == -762052998) {
                        return;
                    }
                    node = entry;
                }
            }
            // When no box starts at or before x, the new box is linked in only while fewer than
            // four exist, so with four present it is dropped. Otherwise it goes in front of node,
            // and if four or more already existed the head is unlinked, so the count stays at
            // four.
            if (null == node) {
                if (count < 4) {
                    if (line == -762052998) {
                        throw new IllegalStateException();
                    } else {
                        ObjectDef.linkNode(entries, new EdgeBox(x, y, side, progress));
                    }
                }
            } else {
                LinkedQueue.insertBefore(new EdgeBox(x, y, side, progress), node);
                if (count >= 4) {
                    if (line == -762052998) {
                        throw new IllegalStateException();
                    } else {
                        entries.first().removeFromList();
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cr.ak(").append(')').toString());
        }
    }

    /**
     * Returns the box in force at time, or null. If the head starts after time, nothing is
     * removed. Otherwise each later box that also started by time replaces the current one, and
     * the replaced box is unlinked, so stale steps are used up as time advances. For example, with
     * starts 10, 20 and 30 at time 25, the 10 box is unlinked and 20 is kept; with baseOffset 0
     * and length 10, 30 > 25, so it is returned. An expired box is unlinked as well.
     */
    EdgeBox getEntry(int time, int guard) {
        try {
            EdgeBox entry = (EdgeBox) entries.first();
            if (entry != null) {
                if (guard >= -2102675429) {
                    throw new IllegalStateException();
                } else if (entry.leftEdge * 1025494695 <= time) {
                    for (EdgeBox next = (EdgeBox) entries.next(); next != null; next = (EdgeBox) entries.next()) {
                        if (guard >= -2102675429) {
                            throw new IllegalStateException();
                        }

                        if (next.leftEdge * 1025494695 > time) {
                            break;
                        }

                        if (guard >= -2102675429) {
                            throw new IllegalStateException();
                        }

                        entry.removeFromList();
                        entry = next;
                    }

                    if (owner.baseOffset * -457605973 + (entry.leftEdge * 1025494695 + entry.bottomEdge * 1830449577) > time) {
                        if (guard >= -2102675429) {
                            throw new IllegalStateException();
                        } else {
                            return entry;
                        }
                    } else {
                        entry.removeFromList();
                        return null;
                    }
                } else if (guard >= -2102675429) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cr.ag(").append(')').toString());
        }
    }

    boolean isEmpty() {
        return entries.isEmpty();
    }

    public EdgeConfig getOwner() {
        return owner;
    }

    /**
     * Same search as addEntry, without its guard checks, but the new box goes in after prev rather
     * than in front of it; the same four-box cap applies.
     */
    void insertSorted(int x, int y, int w, int h) {
        EdgeBox prev = null;
        int count = 0;
        for (EdgeBox entry = (EdgeBox) entries.first(); null != entry; entry = (EdgeBox) entries.next()) {
            ++count;
            if (x == entry.leftEdge * 1025494695) {
                EdgeBox.setEdges(entry, x, y, w, h, 1159160881);
                return;
            }
            if (1025494695 * entry.leftEdge <= x) {
                prev = entry;
            }
        }
        if (null == prev) {
            if (count < 4) {
                ObjectDef.linkNode(entries, new EdgeBox(x, y, w, h));
            }
        } else {
            // After prev, so the steps stay in start order (pollEntry takes the latest started).
            LinkedQueue.insertBefore(new EdgeBox(x, y, w, h), prev.next);
            if (count >= 4) {
                entries.first().removeFromList();
            }
        }
    }

    EdgeList(EdgeConfig owner) {
        this.owner = owner;
    }

    /**
     * Returns true when the list holds no boxes, the same answer as isEmpty and isEmptyList.
     */
    boolean hasEntries(int guard) {
        try {
            return entries.isEmpty();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cr.az(").append(')').toString());
        }
    }

    /**
     * Same walk and expiry test as getEntry, without the guard checks; pollEntryAlt repeats it
     * line for line.
     */
    EdgeBox pollEntry(int time) {
        EdgeBox entry = (EdgeBox) entries.first();
        if (entry != null && entry.leftEdge * 1025494695 <= time) {
            for (EdgeBox next = (EdgeBox) entries.next(); next != null && next.leftEdge * 1025494695 <= time; next = (EdgeBox) entries.next()) {
                entry.removeFromList();
                entry = next;
            }
            if (owner.baseOffset * -457605973 + (entry.leftEdge * 1025494695 + entry.bottomEdge * 1830449577) > time) {
                return entry;
            } else {
                entry.removeFromList();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Passes a guard below -2102675429, so none of getEntry's checks throw.
     */
    public EdgeBox getEntryAt(int time) {
        return getEntry(time, -2133265273);
    }

    boolean isEmptyList() {
        return entries.isEmpty();
    }

    /**
     * Returns the cached StructDefinition for id. On a miss it reads the data for group 34 and
     * file id from the archive, parses it with readBody only when that data is non-null, runs
     * finishLoad in either case, and caches the result under id.
     */
    public static StructDefinition loadComposition(int id, int guard) {
        int inlinedGuard = 1180010774;
        StructDefinition definition;
        try {
            if (null != (definition = (StructDefinition) StructDefinition.structCache.get(id))) {
                if (inlinedGuard <= -1101991371) {
                    throw new IllegalStateException();
                }
            } else {
                byte[] data = StructDefinition.archive.readData(34, id, 584982574);
                definition = new StructDefinition();
                if (data != null) {
                    if (inlinedGuard <= -1101991371) {
                        throw new IllegalStateException();
                    }
                    definition.readBody(new Buffer2(data), 1272609368);
                }
                StructDefinition.finishLoad(definition, -311726867);
                ObjectCache.put(StructDefinition.structCache, definition, id);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cr.ak(").append(')').toString());
        }
        StructDefinition result;
        // A definition whose getId is -1 has id assigned and is posted to RuneLite's callbacks as
        // a PostStructComposition event before it is returned.
        if ((result = definition).getId() == -1) {
            result.id = id;
            PostStructComposition composition = new PostStructComposition();
            composition.setStructComposition(result);
            ClientContext.instance.getCallbacks().post(composition);
        }
        return result;
    }

    EdgeBox pollEntryAlt(int time) {
        EdgeBox entry = (EdgeBox) entries.first();
        if (entry != null && entry.leftEdge * 1025494695 <= time) {
            for (EdgeBox next = (EdgeBox) entries.next(); next != null && next.leftEdge * 1025494695 <= time; next = (EdgeBox) entries.next()) {
                entry.removeFromList();
                entry = next;
            }

            if (owner.baseOffset * -457605973 + (entry.leftEdge * 1025494695 + entry.bottomEdge * 1830449577) > time) {
                return entry;
            } else {
                entry.removeFromList();
                return null;
            }
        } else {
            return null;
        }
    }
}

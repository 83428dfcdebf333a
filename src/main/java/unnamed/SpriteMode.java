/*
 * Defines eight fixed SpriteMode constants, each holding an index and a value that are stored
 * multiplied by constants, and exposes the value through the ValueSource getters. values, copyAll,
 * copyOf and snapshot each build a new array of the same eight constants, in one fixed order that
 * does not follow their index. The other members are static helpers: typing a character into a
 * TextEditor, scaling a volume word, and loading a font from an archive.
 */
package unnamed;

import java.util.Map;

public class SpriteMode implements ValueSource {
    static final SpriteMode SEVENTH = new SpriteMode(7, 22),
            SIXTH = new SpriteMode(6, 19),
            THIRD = new SpriteMode(3, 4),
            FOURTH = new SpriteMode(4, 5),
            SECOND = new SpriteMode(2, 3),
            FIFTH = new SpriteMode(5, 6),
            NONE = new SpriteMode(0, -1),
            FIRST = new SpriteMode(1, 2);
    // both values are stored multiplied by fixed constants and decoded on read
    final int index;
    final int value;
    static short[][][] underlayIds;
    public static final int defaultWidth = 1792;
    static String label;

    /**
     * Builds a fresh array on each call, so a caller can change it without touching the constants.
     */
    static SpriteMode[] values() {
        return new SpriteMode[]{SIXTH, FOURTH, FIFTH, SECOND, NONE, SEVENTH, THIRD, FIRST};
    }

    /**
     * Decodes value; getMaxValue and getStep return the same number.
     */
    @Override
    public int getValue(int guard) {
        try {
            return value * 99090547;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cq.ag(").append(')').toString());
        }
    }

    SpriteMode(int index, int value) {
        this.index = index * 1492714415;
        this.value = value * -632642373;
    }

    @Override
    public int getMinValue() {
        return value * 1168642756;
    }

    public static Map getMap(QueryResult holder) {
        return holder.map;
    }

    @Override
    public int getMaxValue() {
        return value * 99090547;
    }

    static SpriteMode[] copyAll() {
        return new SpriteMode[]{SIXTH, FOURTH, FIFTH, SECOND, NONE, SEVENTH, THIRD, FIRST};
    }

    static SpriteMode[] copyOf() {
        return new SpriteMode[]{SIXTH, FOURTH, FIFTH, SECOND, NONE, SEVENTH, THIRD, FIRST};
    }

    static SpriteMode[] snapshot() {
        return new SpriteMode[]{SIXTH, FOURTH, FIFTH, SECOND, NONE, SEVENTH, THIRD, FIRST};
    }

    /**
     * Inserts keyChar at the caret when the editor accepts it as text. The selection is deleted
     * first, the character goes in through SceneTile.insertCharStatic, and the caret moves to the
     * offsets of the returned cursor; then the caps rule and change notification run. Returns true
     * whether or not the key was accepted.
     */
    public static boolean animate(TextEditor editor, int keyChar) {
        // a null editor deliberately fails here
        if (editor == null) {
            editor.getShadowBuffer(keyChar);
        }
        if (editor.isTextChar(keyChar, (byte) 1)) {
            editor.deleteSelection((short) -22824);
            IntCursor cursor = SceneTile.insertCharStatic(editor.buffer, (char) keyChar, 640340333 * editor.caretOffset, editor.goalColumn * 52796115, (byte) -34);
            editor.setCaretPosition(cursor.getOffsetChecked((byte) 112), cursor.getOffsetChecked((byte) 83), (byte) -126);
            editor.enforceCaps(1580035688);
            editor.notifyTextChanged(841173524);
        }
        return true;
    }

    @Override
    public int getStep() {
        return value * 99090547;
    }

    /**
     * Maps a volume word by scale. -2 gives the fixed 12345678, and -1 gives 127 minus scale
     * clamped to 0..127, so scale 200 gives 0. Any other volume keeps bits 7 to 15 and replaces
     * the low 7 bits with scale * low / 128, clamped to 2..126; for example, volume 356 (256 +
     * 100) with scale 64 gives 256 + 50 = 306. Bits above 15 are lost to the 0xff80 mask.
     */
    static int scaleVolume(int volume, int scale, int guard) {
        try {
            if (-2 == volume) {
                return 12345678;
            } else if (volume == -1) {
                if (guard <= -1979127211) {
                    throw new IllegalStateException();
                } else if (scale < 0) {
                    scale = 0;
                } else if (scale > 127) {
                    if (guard <= -1979127211) {
                        throw new IllegalStateException();
                    }
                    scale = 127;
                }
                return 127 - scale;
            } else {
                // scales the low 7 bits and keeps the upper bits
                int scaled = scale * (volume & 127) / 128;
                if (scaled < 2) {
                    scaled = 2;
                } else if (scaled > 126) {
                    if (guard <= -1979127211) {
                        throw new IllegalStateException();
                    }
                    scaled = 126;
                }
                return (volume & 0xff80) + scaled;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cq.ag(").append(')').toString());
        }
    }

    /**
     * When the archive has no file named file in group, returns null (with a guard below
     * -776631127). Otherwise it looks up both ids by name and passes both archives to
     * SpanTable.loadFont.
     */
    public static Font resolveLocation(Archive archive, Archive dataArchive, String group, String file, int guard) {
        try {
            if (!archive.hasFile(group, file, (byte) 31)) {
                if (guard >= -776631127) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                int groupId = Archive.findId(archive, group, (byte) 1);
                int fileId = archive.getFileIndex(groupId, file, 213029302);
                return SpanTable.loadFont(archive, dataArchive, groupId, fileId, 2029093836);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cq.ay(").append(')').toString());
        }
    }
}

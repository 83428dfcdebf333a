/*
 * Decodes a single hidden flag from an opcode stream, where opcode 2 sets it and opcode 0 ends the
 * stream. Several static setters assign one shared sprite archive. A static search scans a
 * Component2's parallel key and value arrays for a sprite id and falls back to a caller default
 * when nothing matches.
 */
package unnamed;

import net.runelite.api.widgets.Widget;

public class WidgetAttributes extends AnimBase {

    public static ObjectCache widgetCache;

    public boolean hidden = false;

    /**
     * Shared by all instances. Each of the four setters writes this one field, so the last call
     * wins.
     */
    public static Archive spriteLoader;

    public static void setSpriteLoader(Archive loader) {
        WidgetAttributes.spriteLoader = loader;
    }

    /**
     * Reads opcodes until a 0 terminator. Opcode 2 carries no payload, so each pass consumes only
     * the opcode itself.
     */
    public void readAttributes(Buffer2 buffer) {
        while (true) {
            int opcode = Buffer2.readVarIntLoop(buffer, (byte) 7);
            if (opcode == 0)
                break;
            readEntry(buffer, opcode, (byte) 47);
        }
    }

    /**
     * Sets hidden only when i is 2. The buffer is not read on this path.
     */
    public static void readFlag(WidgetAttributes attrs, Buffer2 buffer, int i) {
        if (attrs == null)
            attrs.readAttributesLate(buffer);
        if (2 == i)
            attrs.hidden = true;
    }

    /**
     * Opcode 2 sets hidden only when b is above 1, otherwise it throws. Every caller in this class
     * passes 28 or more. Other opcodes return without reading bytes.
     */
    void readEntry(Buffer2 attrs, int opcode, byte b) {
        try {
            if (2 == opcode) {
                if (b <= 1)
                    throw new IllegalStateException();
                hidden = true;
            } else
                return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pq.az(").append(')').toString());
        }
    }

    /**
     * The check is tested only after the whole stream is consumed. A wrong value therefore throws
     * after hidden may already have been set.
     */
    public void readAllAttributes(Buffer2 buffer, int check) {
        try {
            while (true) {
                int opcode = Buffer2.readVarIntLoop(buffer, (byte) 86);
                if (opcode == 0)
                    break;
                readEntry(buffer, opcode, (byte) 28);
            }
            if (check != 20897183)
                throw new IllegalStateException();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pq.ag(").append(')').toString());
        }
    }

    public static void setSpriteLoaderAlt(Archive loader) {
        WidgetAttributes.spriteLoader = loader;
    }

    /**
     * Scans the first scaled-size entries in order and returns the value paired with the first key
     * equal to spriteId. That value is cast to Integer, so a non-Integer value throws
     * ClassCastException. Returns fallback when nothing matches.
     */
    public static int findSpriteIndex(Component2 nodes, int spriteId, int fallback) {
        if (nodes == null)
            ((Widget) nodes).setSpriteId(spriteId);
        for (int i = 0; i < 1189206755 * nodes.size; i++) {
            if (nodes.keys[i] == spriteId)
                return (Integer) nodes.values[i];
        }
        return fallback;
    }

    public static void setSpriteLoaderOther(Archive loader) {
        WidgetAttributes.spriteLoader = loader;
    }

    public static void setSpriteLoaderLate(Archive loader) {
        WidgetAttributes.spriteLoader = loader;
    }

    public void readAttributesAlt(Buffer2 buffer) {
        while (true) {
            int opcode = Buffer2.readVarIntLoop(buffer, (byte) -11);
            if (opcode == 0)
                break;
            readEntry(buffer, opcode, (byte) 113);
        }
    }

    public void readAttributesLate(Buffer2 buffer) {
        while (true) {
            int opcode = Buffer2.readVarIntLoop(buffer, (byte) -27);
            if (opcode == 0)
                break;
            readEntry(buffer, opcode, (byte) 112);
        }
    }

    /**
     * Sets hidden when i is 2. Otherwise hidden keeps its current value, since the flag is never
     * cleared here.
     */
    void readHidden(Buffer2 attrs, int i) {
        if (2 == i)
            hidden = true;
    }

    static {
        widgetCache = new ObjectCache(64);
    }

    static int cameraLookHeight;
}

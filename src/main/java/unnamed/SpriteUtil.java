/*
 * Draws a sprite into the shared Sprite2 target with clipping, builds an outgoing request packet
 * from a text query, parses a prefixed list of base-36 digits, and applies a window mode change.
 * drawClippedSprite trims rows and columns against the Sprite2 clip bounds and adjusts the per-row
 * skips before handing off to a copy routine. buildRequest strips at most one case-insensitive
 * prefix from each of two lists, turns them into codes, and writes those codes, any decoded bytes
 * and the text behind a length field patched at the end. setWindowMode updates the client layout
 * and frame bounds, then sends the new mode and size once the connection is ready.
 */
package unnamed;

public class SpriteUtil {
    public static final int[] PALETTE = new int[]{16777215, 14942979, 16747520, 16772352, 32806, 2375822, 7547266, 16720268, 11884176, 5261772, 10724259, 13970688, 15693351, 16577588, 494960, 2208255, 10178454, 16756679, 13722276, 8105443, 16751190, 2543274, 7591918, 10246609, 10021057, 11894492, 2894892, 9699842, 6371605, 13680896, 4882723, 14504, 8388736, 14025328, 10682978, 4004472};
    static final int BORDER_WIDTH = 8;
    public static final int ROW_HEIGHT = 13;
    public static final int PANEL_HEIGHT = 20;

    /**
     * Draws the entry at its own offset plus the given offset into Sprite2.targetPixels, clipped to
     * the Sprite2 clip bounds. pixelStep and srcStep are the amounts skipped after each drawn row.
     */
    public static void drawClippedSprite(Sprite2 entry, int offsetX, int offsetY, int alpha) {
        int destX = offsetX + entry.offsetX;
        int destY = offsetY + entry.offsetY;
        int srcStart = 0;
        // The destination is a single index into a row-major target, so moving down one row adds
        // Sprite2.targetWidth.
        int pixelStart = destX + destY * Sprite2.targetWidth;
        int height = entry.height;
        int width = entry.width;
        // Before clipping, each row skips the target columns the sprite does not cover; the source
        // rows have no gap.
        int pixelStep = Sprite2.targetWidth - width;
        int srcStep = 0;
        int clipTop;
        if (destY < Sprite2.clipTop) {
            // clipTop holds the overhang and is reused below for the left and right overhangs; for
            // example, destY -3 with a top bound of 0 skips 3 rows, so height drops by 3 and
            // srcStart moves by 3 × width.
            clipTop = Sprite2.clipTop - destY;
            height -= clipTop;
            destY = Sprite2.clipTop;
            srcStart += clipTop * width;
            pixelStart += clipTop * Sprite2.targetWidth;
        }
        if (destY + height > Sprite2.clipBottom) {
            // Rows cut at the bottom need no offset change; fewer rows are simply drawn.
            height -= destY + height - Sprite2.clipBottom;
        }

        if (destX < Sprite2.clipLeft) {
            // Cutting columns on the left moves both starts right and adds the same amount to both
            // per-row skips; for example, destX -4 with bound 0 and width 10 leaves 6 columns and
            // steps 4 larger.
            clipTop = Sprite2.clipLeft - destX;
            width -= clipTop;
            destX = Sprite2.clipLeft;
            srcStart += clipTop;
            pixelStart += clipTop;
            srcStep += clipTop;
            pixelStep += clipTop;
        }
        if (destX + width > Sprite2.clipRight) {
            // A right overhang only shrinks the width and grows the skips, since each row still
            // begins at the same place.
            clipTop = destX + width - Sprite2.clipRight;
            width -= clipTop;
            srcStep += clipTop;
            pixelStep += clipTop;
        }

        // A sprite lying fully outside the clip ends with zero or negative size, and nothing is
        // drawn.
        if (width > 0 && height > 0) {
            // Exactly this alpha value selects the plain copy; any other value goes to the blended
            // draw, with alpha passed on.
            if (alpha == 1745725310) {
                Sprite2.drawRect(0, 0, 0, Sprite2.targetPixels, entry.pixels, srcStart, 0, pixelStart, 0, width, height, pixelStep, srcStep);
            } else {
                Sprite2.drawRectAlpha(0, 0, 0, Sprite2.targetPixels, entry.pixels, srcStart, 0, pixelStart, 0, width, height, pixelStep, srcStep, alpha);
            }

        }
    }

    public static BufferNode buildRequest(int requestType, String query, WorldHost hostRef, int filterIndex) {
        BufferNode node = ModelLoader.newPacket(ObjectIds.REQUEST_TYPE, client.connection.cipher, (byte) -95);
        // A zero placeholder is written first, and payloadStart records the decoded offset after
        // it, so the final length covers everything that follows.
        Buffer2.writeValue(node.buffer, 0, 1850118584);
        int payloadStart = node.buffer.offset * -661977895;
        Buffer2.writeValue(node.buffer, requestType, -969317230);
        // Prefixes are matched on a lowercase copy but cut from the original, so the remaining
        // text keeps its case.
        String lowerQuery = query.toLowerCase();
        int worldType = 0;
        byte[] bytesValue = null;
        // An optional leading prefix selects the type code; the byte-list prefix gives 12 + its length
        if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_0)) {
            worldType = 0;
            query = query.substring(ClientSettings.WORLD_PREFIX_0.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_1)) {
            worldType = 1;
            query = query.substring(ClientSettings.WORLD_PREFIX_1.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_2)) {
            worldType = 2;
            query = query.substring(ClientSettings.WORLD_PREFIX_2.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_3)) {
            worldType = 3;
            query = query.substring(ClientSettings.WORLD_PREFIX_3.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_4)) {
            worldType = 4;
            query = query.substring(ClientSettings.WORLD_PREFIX_4.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_5)) {
            worldType = 5;
            query = query.substring(ClientSettings.WORLD_PREFIX_5.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_6)) {
            worldType = 6;
            query = query.substring(ClientSettings.WORLD_PREFIX_6.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_7)) {
            worldType = 7;
            query = query.substring(ClientSettings.WORLD_PREFIX_7.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_8)) {
            worldType = 8;
            query = query.substring(ClientSettings.WORLD_PREFIX_8.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_9)) {
            worldType = 9;
            query = query.substring(ClientSettings.WORLD_PREFIX_9.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_10)) {
            worldType = 10;
            query = query.substring(ClientSettings.WORLD_PREFIX_10.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_11)) {
            worldType = 11;
            query = query.substring(ClientSettings.WORLD_PREFIX_11.length());
        } else if (lowerQuery.startsWith(ClientSettings.WORLD_PREFIX_12)) {
            worldType = 12;
            query = query.substring(ClientSettings.WORLD_PREFIX_12.length());
        } else if (lowerQuery.startsWith(ClientSettings.BYTES_PREFIX)) {
            // The digits are decoded from lowerQuery; if that yields null, the type stays 0 and
            // the text is left whole.
            bytesValue = SceneObject.decodeBytes(lowerQuery, -926805568);
            if (null != bytesValue) {
                worldType = bytesValue.length + 12;
                // Cuts the prefix, one character per decoded byte, and one more; for example,
                // three bytes give type 15 and remove prefix length + 4 characters.
                query = query.substring(ClientSettings.BYTES_PREFIX.length() + bytesValue.length + 1);
            }
        }

        // Recomputed so that the flag prefix is matched on the text left after the first prefix,
        // not on the original query.
        lowerQuery = query.toLowerCase();
        int boolValue = 0;
        if (lowerQuery.startsWith(ClientSettings.FLAG_PREFIX_1)) {
            boolValue = 1;
            query = query.substring(ClientSettings.FLAG_PREFIX_1.length());
        } else if (lowerQuery.startsWith(ClientSettings.FLAG_PREFIX_2)) {
            boolValue = 2;
            query = query.substring(ClientSettings.FLAG_PREFIX_2.length());
        } else if (lowerQuery.startsWith(ClientSettings.FLAG_PREFIX_3)) {
            boolValue = 3;
            query = query.substring(ClientSettings.FLAG_PREFIX_3.length());
        } else if (lowerQuery.startsWith(ClientSettings.FLAG_PREFIX_4)) {
            boolValue = 4;
            query = query.substring(ClientSettings.FLAG_PREFIX_4.length());
        } else if (lowerQuery.startsWith(ClientSettings.FLAG_PREFIX_5)) {
            boolValue = 5;
            query = query.substring(ClientSettings.FLAG_PREFIX_5.length());
        }

        // Fields go out in a fixed order: type, flag, each decoded byte, then the text.
        Buffer2.writeValue(node.buffer, worldType, 1852531826);
        Buffer2.writeValue(node.buffer, boolValue, -2015557334);
        if (bytesValue != null) {
            for (int i = 0; i < bytesValue.length; ++i) {
                Buffer2.writeValue(node.buffer, bytesValue[i], -1137020969);
            }
        }

        TextEncoder.encode(node.buffer, query, 2098198733);
        // filterIndex is written only when requestType equals the current mode from
        // ComponentDrawer.
        if (requestType == ComponentDrawer.instance.getMode(-1197140574)) {
            Buffer2.writeValue(node.buffer, filterIndex, -1028032559);
        }

        // Patch the payload length written as the first value
        node.buffer.patchLength(node.buffer.offset * -661977895 - payloadStart, -1985735820);
        return node;
    }

    public static void checkCameraState(client clientRef, boolean flag) {
        if (clientRef == null) {
            clientRef.getCameraFocusEntity();
        }

        ObjectCache.reset();
    }

    // Reads up to 8 base-36 digits after the prefix, terminated by ':'
    static byte[] parsePrefixedHex(String input) {
        // Positions count from just after the prefix; the start of input is never compared with
        // the prefix.
        int prefixLength = ClientSettings.BYTES_PREFIX.length();
        int position = 0;
        byte[] buffer = new byte[8];

        while (true) {
            while (true) {
                while (true) {
                    // Reaching the end of input before a ':' gives null.
                    if (position + prefixLength >= input.length()) {
                        return null;
                    }

                    char ch = input.charAt(position + prefixLength);
                    char hexValue;
                    if (ch == ':') {
                        // A ':' right after the prefix, with no digits before it, gives null.
                        if (position == 0) {
                            return null;
                        }

                        // Copies only the digits read, so the result length equals the digit
                        // count.
                        byte[] result = new byte[position];
                        System.arraycopy(buffer, 0, result, 0, position);
                        return result;
                    }

                    // A ninth digit before the ':' gives null, which caps the result at 8 bytes.
                    if (buffer.length == position) {
                        return null;
                    }

                    if (ch >= '0' && ch <= '9') {
                        hexValue = (char) (ch - 48);
                    } else {
                        // Only lowercase letters are accepted: 'a' gives 10 and 'z' gives 35,
                        // while uppercase or other characters give null; for example, "1z:" after
                        // the prefix gives {1, 35}.
                        if (ch < 'a' || ch > 'z') {
                            return null;
                        }

                        hexValue = (char) (ch - 'a' + 10);
                    }

                    buffer[position++] = (byte) hexValue;
                }
            }
        }
    }

    SpriteUtil() throws Throwable {
        // Throws on construction, so the class serves only its static members.
        throw new Error();
    }

    // Modes 2 and above are resizable; the new mode and canvas size are sent once the game state allows it
    static void setWindowMode(int mode, byte check) {
        try {
            client.resizeTime = 0L;
            if (mode >= 2) {
                if (check == 1) {
                    throw new IllegalStateException();
                }
                client.resizable = true;
                // Both branches set the flag and then call updateLayout(-1), so the layout follows
                // the new resizable state.
                client.updateLayout(-1);
            } else {
                client.resizable = false;
                client.updateLayout(-1);
            }
            // When WindowMode.get returns 1 the frame maximum is 765 × 503; otherwise it is 7680 ×
            // 2160.
            if (WindowMode.get(-692035374) == 1) {
                if (check == 1) {
                    throw new IllegalStateException();
                }
                GameFrame.instance.setMaxSize(765, 503, (byte) 0);
            } else {
                GameFrame.instance.setMaxSize(7680, 2160, (byte) 0);
            }
            // The packet goes out only when the decoded game state is at least 25 and both the
            // connection and its cipher exist.
            if (-2109904285 * client.gameState >= 25) {
                if (check == 1) {
                    return;
                }
                if (null != client.connection) {
                    if (check == 1) {
                        throw new IllegalStateException();
                    }
                    if (null != client.connection.cipher) {
                        BufferNode node = ModelLoader.newPacket(ObjectIds.WINDOW_STATUS, client.connection.cipher, (byte) -21);
                        // The packet carries the current mode from WindowMode.get as one value,
                        // then the width and height as shorts.
                        Buffer2.writeValue(node.buffer, WindowMode.get(825243381), 328412247);
                        node.buffer.writeShort(WindowBounds.width * 1505978507, -69544175);
                        node.buffer.writeShort(2096610047 * ViewportSize.height, -647007251);
                        client.connection.addNode(node, -2117545746);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through ErrorWrapper with this method's tag.
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ys.cf(").append(')').toString());
        }
    }
}

/*
 * Holds four edge coordinates stored under per-edge multiplier constants, set by the constructor,
 * setEdges or assignEdges, with getRightEdge reading one back. Two static helpers share the file
 * without touching any box. sendChatMessage builds a one-element Event list and hands it to
 * SceneLoader2.playTracks. foldAccent maps accented Latin characters to ASCII letters, with an
 * option to keep ñ and Ñ.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A linked node carrying a rectangle's edges. Every edge is written multiplied by its own constant
 * and must be read through the matching read constant.
 */
public class EdgeBox extends LinkedNode2 {

    static final int PADDING_SIZE = 4;
    static final int DEFAULT_SIZE = 42;

    /**
     * Each edge field holds the coordinate multiplied by a fixed constant (top by -399569555, left
     * by 624752919, right by -1999162309, bottom by -2104442215). Writers and readers must use the
     * same constants.
     */
    int topEdge;
    int leftEdge;
    int rightEdge;
    int bottomEdge;

    static CacheFile sharedBuffer;

    /**
     * Stores the four edges through the same constants as setEdges and assignEdges, so each path
     * yields identical field values.
     */
    EdgeBox(int left, int top, int right, int bottom) {
        this.leftEdge = left * 624752919;
        this.topEdge = -399569555 * top;
        this.rightEdge = right * -1999162309;
        this.bottomEdge = -2104442215 * bottom;
    }

    /**
     * Multiplies the stored right edge by -1733196557. Writers store right times -1999162309, so a
     * change to either constant needs the matching change to the other.
     */
    public int getRightEdge() {
        return this.rightEdge * -1733196557;
    }

    /**
     * Clears the message log first, then passes the text as a single ApproachDestination event to
     * playTracks.
     */
    static void sendChatMessage(String message, int type, int guard) {
        try {
            // Called with zeros and a byte of 1 before the new event list is built.
            SaveTask.fadeOutMusic(0, 0, (byte) 1);
            ArrayList list = new ArrayList<>();
            // One Event with the message text, an empty second string, the caller's type and a
            // false flag.
            list.add(new Event(EventType.ApproachDestination, message, "", type, false));
            // The list is passed with fixed arguments 0, 0, 0, 100 and false.
            SceneLoader2.playTracks(list, 0, 0, 0, 100, false, (short) -990);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cp.bh(" + ')');
        }
    }

    /**
     * Maps Latin-1 accented letters and a few extended ones to their plain ASCII form.
     */
    static char foldAccent(char c, WorldHost host, byte guard) {
        try {
            // Characters 192..255 are handled in this block. With a guard of 0 or more, any of
            // them throws IllegalStateException (wrapped) before a result is returned.
            if (c >= 192) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                if (c <= 255) {
                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }
                    if (c >= 192) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (c <= 198) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'A';
                        }
                    }
                    if (c == 199) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        return 'C';
                    }
                    if (c >= 200 && c <= 203) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        return 'E';
                    }
                    if (c >= 204) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (c <= 207) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'I';
                        }
                    }
                    // Ñ (209) becomes 'N' unless host is WorldHost.keepEnye. In that case no later
                    // branch matches, and 209 comes back unchanged.
                    if (209 == c) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (host != WorldHost.keepEnye) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'N';
                        }
                    }
                    if (c >= 210) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (c <= 214) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'O';
                        }
                    }
                    if (c >= 217) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (c <= 220) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'U';
                        }
                    }
                    if (221 == c) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        return 'Y';
                    }
                    if (223 == c) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        return 's';
                    }
                    // Example: é (233) fails the 224..230 and 231 tests and matches 232..235,
                    // giving 'e'.
                    if (c >= 224) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (c <= 230) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'a';
                        }
                    }
                    if (231 == c) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        return 'c';
                    }
                    if (c >= 232) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (c <= 235) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'e';
                        }
                    }
                    if (c >= 236) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (c <= 239) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'i';
                        }
                    }
                    // ñ (241) follows the same keepEnye rule as Ñ and is returned unchanged for
                    // that host.
                    if (c == 241) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (WorldHost.keepEnye != host) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'n';
                        }
                    }
                    if (c >= 242) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (c <= 246) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'o';
                        }
                    }
                    if (c >= 249) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (c <= 252) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            return 'u';
                        }
                    }
                    // 253 returns 'y' before the guard test. Codes with no branch, namely 208,
                    // 215, 216, 222, 240, 247, 248 and 254, fall through and come back unchanged.
                    if (c == 253) {
                        return 'y';
                    }
                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }
                    if (c == 255) {
                        return 'y';
                    }
                }
            }
            // Past Latin-1, only 338, 339 and 376 are folded. 338 returns 'O' without a guard
            // test, while 339 and 376 throw for a guard of 0 or more. Every other character is
            // returned as given.
            if (338 == c) {
                return 'O';
            }
            if (c == 339) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return 'o';
            }
            if (c == 376) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return 'Y';
            }
            return c;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cp.ag(" + ')');
        }
    }

    /**
     * For a non-null box, writes the four edges through the same constants as the constructor. The
     * guard argument is not used on this path.
     */
    public static void setEdges(EdgeBox box, int left, int top, int right, int bottom, int guard) {
        if (box == null) {
            box.assignEdges(left, left, left, left, left);
            return;
        }
        try {
            box.leftEdge = 624752919 * left;
            box.topEdge = top * -399569555;
            box.rightEdge = -1999162309 * right;
            box.bottomEdge = bottom * -2104442215;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cp.ak(" + ')');
        }
    }

    void assignEdges(int first, int second, int third, int fourth, int guard) {
        try {
            this.leftEdge = 624752919 * first;
            this.topEdge = second * -399569555;
            this.rightEdge = -1999162309 * third;
            this.bottomEdge = fourth * -2104442215;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cp.ak(" + ')');
        }
    }
}

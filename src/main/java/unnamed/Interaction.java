package unnamed;

/**
 * A linked list of ranges [start, end], each with a low and a high value (see
 * ObjectDefinition3.insertRange), and the footprint test of two actors.
 */
public class Interaction {

    /** Read as start * 233761761. */
    public int start;
    /** Read as end * -1666372233. */
    public int end;
    /** Read as low * 1428995369. */
    public int low;
    /** Read as high * 272571727. */
    public int high;
    public Interaction next;

    /**
     * Whether other stands on a tile of self's footprint: the two actors' squares of size by size
     * tiles overlap. False when other is null or self.
     */
    static boolean isLinked(ClientState self, ClientState other, int check) {
        if (other == null || other == self) {
            return false;
        }
        int selfSize = self.size * -2106839931;
        int otherSize = other.size * -2106839931;
        // x and y are the fine position of the footprint's centre, 128 per tile.
        int selfX = self.x * -1254596105 - selfSize * 64 >> 7;
        int selfY = self.y * -1009984759 - selfSize * 64 >> 7;
        int otherX = other.x * -1254596105 - otherSize * 64 >> 7;
        int otherY = other.y * -1009984759 - otherSize * 64 >> 7;
        return selfX < otherX + otherSize && otherX < selfX + selfSize
                && selfY < otherY + otherSize && otherY < selfY + selfSize;
    }

    public Interaction(int start, int end, int low, int high) {
        this.start = start * -320432095;
        this.end = end * -1487684537;
        this.low = low * 512700185;
        this.high = high * -1743922769;
    }
}

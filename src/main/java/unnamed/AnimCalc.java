package unnamed;

/**
 * Builds the scene key of an NPC from the tile it stands on.
 */
public class AnimCalc {

    AnimCalc() {
    }

    /**
     * The tile x in the high half and the tile y in the low half.
     */
    static int buildKey(ClientState entity, byte guard) {
        int tileX = entity.x * -1254596105 >> 7;
        int tileY = entity.y * -1009984759 >> 7;
        return tileX << 16 | tileY & 0xffff;
    }
}

package unnamed;

/**
 * Reads the animation updates of a world entity from the entity update packet.
 */
public class TileUpdater {

    /**
     * Reads count updates, each a track (0 the entity, 1 and 2 its extra tracks) and an animation
     * id (-1 stops the track), and starts the animations.
     */
    static void applyAnimations(Player player, BitBuffer reader, int count, byte guard) {
        for (int i = 0; i < count; i++) {
            int track = reader.readVarIntSimple();
            int animation = reader.readVarIntSimple() - 1;
            AnimationState state = track == 1 ? player.primaryTable : track == 2 ? player.secondaryTable : player.animator;
            state.setAnimation(animation, 1);
        }
    }
}

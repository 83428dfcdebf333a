package unnamed;

/**
 * The local player's scripted animation, and the screen point of the last click handed to the
 * scene (to walk there or to open the menu there).
 */
public class PlayerRenderer {

    /** Screen point of the last click handed to the scene. */
    static int clickX;

    static int clickY;

    /** Set until the game loop takes the click. */
    static boolean clickPending;

    /**
     * Hands a click at (x, y) to the scene. A click handed on while a component's press holds
     * the drag (the press itself, or its release without a move, which the drag tick hands back)
     * was on the component, not the scene, and is dropped.
     */
    static void queueClick(int x, int y, short guard) {
        SceneController tree = ComponentUtils.controller;
        if (tree != null && DragState.hasSource(tree.dragState, (short) 0)) {
            return;
        }
        clickX = x;
        clickY = y;
        clickPending = true;
    }

    /** Same as queueClick (the menu or the walk is decided from the point). */
    static void setCursorPosition(int x, int y, short guard) {
        queueClick(x, y, guard);
    }

    /** Plays an animation on the player (script op 3101): its id, after delay ticks. */
    static void updateTile(Player player, int animationId, int delay, int guard) {
        if (player == null) {
            return;
        }
        player.animator.setAnimation(animationId, 1);
        player.delay = delay * -810074297;
    }
}

package unnamed;

/**
 * How a player moves between tiles: NONE walks (one tile a step), DEFAULT runs (two tiles a step).
 * The update blocks send it by id (getValue); PlayerList2 keeps one per slot and hands it to the
 * player's actors when their movement is flushed.
 */
public class DrawPriority extends IdValue {

    public static final DrawPriority NONE = new DrawPriority(0, 1);
    public static final DrawPriority DEFAULT = new DrawPriority(1, 2);

    /** Tiles covered per movement step. */
    final int tilesPerStep;

    DrawPriority(int id, int tilesPerStep) {
        super(id);
        this.tilesPerStep = tilesPerStep;
    }

    @Override
    public int getStep() {
        return this.tilesPerStep;
    }
}

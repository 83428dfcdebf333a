package unnamed;

import java.util.HashMap;

/**
 * The view matrix each world view was last drawn with, by world view id (client.objectDefinitions):
 * the scene drawer stores a view's matrix when it draws it, and an actor drawn on its own later in
 * the frame (TileGroup.drawObject) is drawn through the matrix of its view.
 */
public class ViewMatrixTable {

    private final HashMap<Integer, Bone> matrices = new HashMap<Integer, Bone>();

    /** Stores a copy of the view's matrix. */
    void put(int worldViewId, Bone matrix) {
        Bone copy = new Bone();
        copy.copyFrom(matrix, (byte) 0);
        this.matrices.put(worldViewId, copy);
    }

    /** The matrix the view was last drawn with, or null when it has not been drawn. */
    Bone lookup(int worldViewId, int guard) {
        return this.matrices.get(worldViewId);
    }

    void clear() {
        this.matrices.clear();
    }
}

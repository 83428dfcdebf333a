package unnamed;

import java.util.HashMap;

/**
 * The view matrix of the world view each actor stands in, by the actor's index
 * (client.viewMatrices): the scene drawer stores it when it draws a world entity's view, and
 * the actor is drawn through it (TileGroup.drawObject).
 */
public class ViewMatrixTable {

    private final HashMap<Integer, Bone> matrices = new HashMap<Integer, Bone>();

    /** Stores a copy of the matrix of the actor's view. */
    void put(int index, Bone matrix) {
        Bone copy = new Bone();
        copy.copyFrom(matrix, (byte) 0);
        this.matrices.put(index, copy);
    }

    /** The matrix of the actor's view, or null when it has not been drawn. */
    Bone lookup(int index, int guard) {
        return this.matrices.get(index);
    }
}

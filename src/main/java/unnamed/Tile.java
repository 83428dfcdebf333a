package unnamed;

/**
 * One tile of a world view (Scene.tiles[plane][x][y]), in the view's own coordinates.
 */
public class Tile implements net.runelite.api.Tile {
    final int plane;
    final int x;
    final int y;

    Tile(int plane, int x, int y) {
        this.plane = plane;
        this.x = x;
        this.y = y;
    }

    public int getPlane() {
        return this.plane;
    }

    public int getSceneX() {
        return this.x;
    }

    public int getSceneY() {
        return this.y;
    }

    @Override
    public String toString() {
        return "Tile(" + this.plane + ", " + this.x + ", " + this.y + ")";
    }
}

package unnamed;

import java.util.Iterator;

/**
 * The graphics objects' part of the game loop: spot animations played on a tile
 * (CachedGraphicsObject), which the server sends with PacketDispatcher.GRAPHICS_OBJECT and each
 * world view keeps (Scene.graphicsObjects). Each tick every one whose start cycle has come steps
 * its sequence by one cycle; one whose sequence has ended goes from its view. Each frame the
 * started ones go into the view's scene graph, which draws them with the locations and actors.
 */
final class GraphicsObjectLoop {

    /** The radius (fine units) a graphics object covers in the scene graph. */
    static final int RADIUS = 60;

    private GraphicsObjectLoop() {
    }

    /**
     * Adds a graphics object of spot animation id to the view, on the centre of view tile (x, y)
     * of plane, height fine units above the ground there, starting delay cycles from now. The host
     * hears GraphicsObjectCreated.
     */
    static void add(Scene scene, int id, int plane, int x, int y, int height, int delay) {
        int fineX = x * 128 + 64;
        int fineY = y * 128 + 64;
        int z = RenderQuality.queryScene(scene, fineX, fineY, plane, (byte) 0) - height;
        scene.graphicsObjects.addLast(new CachedGraphicsObject(scene, id, plane, fineX, fineY, z, client.gameCycle * -1675823537, delay));
    }

    /** The tick's duty: the started graphics objects of every view step on; the ended ones go. */
    static void tick() {
        int cycle = client.gameCycle * -1675823537;
        for (Iterator views = client.worldViews.iterator(); views.hasNext();) {
            LinkedQueue objects = ((Scene) views.next()).graphicsObjects;
            for (CachedGraphicsObject object = (CachedGraphicsObject) objects.first(); object != null; object = (CachedGraphicsObject) objects.next()) {
                if (!object.finished() && cycle >= object.getStartCycle()) {
                    object.drawInternal(1);
                }
                if (object.finished()) {
                    object.unlink();
                }
            }
        }
    }

    /** The frame's duty: puts the view's started graphics objects into its scene graph. */
    static void addTo(Scene scene) {
        int cycle = client.gameCycle * -1675823537;
        LinkedQueue objects = scene.graphicsObjects;
        for (CachedGraphicsObject object = (CachedGraphicsObject) objects.first(); object != null; object = (CachedGraphicsObject) objects.next()) {
            if (cycle >= object.getStartCycle()) {
                scene.scene.add(object.getLevel(), object.getX(), object.getY(), object.getZ(), RADIUS, object, 0, -1L, false);
            }
        }
    }
}

package unnamed;

/**
 * The walk request: a click on the scene (ClanMember2.sendWalkRequest, client.handleClick,
 * PlayerRenderer.queueClick) is handed on the next tick to the top-level scene graph, whose next
 * draw finds the tile drawn under the click point (EventSender.selectTileAt); the tick after that
 * sends the WALK packet with that world tile, and the server answers with the player's steps in
 * its player updates.
 */
public final class WalkRequest {

    private WalkRequest() {
    }

    /**
     * The frame's part, after the interface input: a left click that ran no menu row (the top row
     * is Cancel, no component op was under the mouse) is a click on the scene.
     */
    static void frame() {
        if (EditorView.clickButton * 650181903 != 1 || client.menuOpen) {
            return;
        }
        Menu menu = client.menu;
        int top = menu.entryCount * -930898849 - 1;
        if (top < 0 || menu.opcodes[top] == InterfaceLoop.CANCEL) {
            ClanMember2.sendWalkRequest(EditorView.clickX * 1541106701, EditorView.clickY * -696668623, -1496409836);
        }
    }

    /**
     * The game loop's part: the tile the last draw found under a click is sent as a walk; a click
     * waiting in the view area is handed to the scene graph for the next draw to look under.
     */
    static void tick() {
        Scene scene = Rank.sceneContext;
        if (scene == null) {
            return;
        }
        EventSender graph = scene.scene;
        if (graph.selectedX >= 0) {
            int tileX = scene.baseX * -106081977 + graph.selectedX;
            int tileY = scene.baseY * -1497807591 + graph.selectedY;
            graph.selectedX = -1;
            graph.selectedY = -1;
            if (client.getState() == 30) {
                client.logger.info("Walk request to {}, {}", tileX, tileY);
                send(tileX, tileY, false);
            }
        }
        if (PlayerRenderer.clickPending) {
            PlayerRenderer.clickPending = false;
            // The view area is the top left of the frame (GameView).
            int x = PlayerRenderer.clickX;
            int y = PlayerRenderer.clickY;
            if (x >= 0 && y >= 0 && x < GameView.VIEW_WIDTH && y < GameView.VIEW_HEIGHT) {
                graph.selectTileAt(x, y);
            }
        }
    }

    /**
     * Queues the WALK packet: the world tile's x and y, then 1 to run or 0 to walk.
     */
    static void send(int worldX, int worldY, boolean run) {
        BufferNode packet = ModelLoader.createPacket(ObjectIds.WALK, client.connection.cipher, (byte) 0);
        packet.buffer.writeShort(worldX);
        packet.buffer.writeShort(worldY);
        Buffer2.writeByteRaw(packet.buffer, run ? 1 : 0, 0);
        client.connection.addNode(packet, 0);
    }
}

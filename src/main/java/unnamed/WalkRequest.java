package unnamed;

/**
 * The walk request: a click on the scene (ClanMember2.sendWalkRequest, client.handleClick,
 * PlayerRenderer.queueClick) becomes, on the next tick in the game, the WALK packet with the world
 * tile under the click; the server answers with the player's steps in its player updates.
 *
 * <p>The program has no 3-D projection of the scene to pick a tile through yet, so the tile is
 * taken from the view as seen from above: PIXELS_PER_TILE pixels a tile, the local player's tile
 * in the centre of the viewport, north up.
 */
public final class WalkRequest {

    /** The viewport of the fixed layout: its top left corner and size. */
    static final int VIEW_X = 4;
    static final int VIEW_Y = 4;
    static final int VIEW_WIDTH = 512;
    static final int VIEW_HEIGHT = 334;
    /** Scale of the view from above. */
    static final int PIXELS_PER_TILE = 16;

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
     * The game loop's part: a click waiting on the scene is sent as a walk to the tile under it.
     */
    static void tick() {
        if (!PlayerRenderer.clickPending) {
            return;
        }
        PlayerRenderer.clickPending = false;
        int[] tile = tileAt(PlayerRenderer.clickX, PlayerRenderer.clickY);
        if (tile != null && client.getState() == 30) {
            client.logger.info("Walk request to {}, {}", tile[0], tile[1]);
            send(tile[0], tile[1], false);
        }
    }

    /**
     * The world tile (x, y) under the screen point, or null outside the viewport or before the
     * local player is known.
     */
    static int[] tileAt(int screenX, int screenY) {
        int x = screenX - VIEW_X;
        int y = screenY - VIEW_Y;
        if (x < 0 || y < 0 || x >= VIEW_WIDTH || y >= VIEW_HEIGHT) {
            return null;
        }
        int slot = client.localPlayerIndex * 750844961;
        PlayerList local = client.playerList.players[slot];
        if (!local.present) {
            return null;
        }
        int tileX = local.position.x * -621797759 + Math.floorDiv(x - VIEW_WIDTH / 2 + PIXELS_PER_TILE / 2, PIXELS_PER_TILE);
        int tileY = local.position.y * 1479124089 - Math.floorDiv(y - VIEW_HEIGHT / 2 + PIXELS_PER_TILE / 2, PIXELS_PER_TILE);
        return new int[] {tileX, tileY};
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

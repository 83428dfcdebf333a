package unnamed;

/**
 * The menu rows of a location: the ops its definition names, for the nearest location drawn under
 * the mouse (the tags the scene's draw recorded in FrameTiming). A chosen row sends LOC_OP with
 * the op number, the location id and its world tile.
 */
final class LocationMenu {

    /** Menu opcodes of a location's ops 1 to 5 (the location kinds of TileKind.isSupportedType). */
    static final int[] OPCODES = {3, 4, 5, 6, 1001};
    /** The kind of a location's scene tag (KeyCodec). */
    static final int LOCATION = 2;

    private LocationMenu() {
    }

    /**
     * Adds a row for each op of the nearest interactive location under the mouse, the last op
     * first, so that its first op is the top row of the ones added. The target is its name.
     */
    static void addRows() {
        Scene scene = Rank.sceneContext;
        if (scene == null) {
            return;
        }
        long tag = 0L;
        int depth = Integer.MAX_VALUE;
        for (int i = 0; i < FrameTiming.pendingCount; ++i) {
            long each = FrameTiming.tags[i];
            if (KeyCodec.kindOf(each) == LOCATION && EntityTag.isInteractive(each) && FrameTiming.depths[i] < depth) {
                tag = each;
                depth = FrameTiming.depths[i];
            }
        }
        if (tag == 0L) {
            return;
        }
        int id = KeyCodec.idOf(tag);
        Definition location = LoadMode2.loadDefinition(id, 239270537);
        if (location.ops == null) {
            return;
        }
        for (int op = OPCODES.length; op >= 1; op--) {
            String action = location.ops[op - 1];
            if (action != null) {
                client.menu.add(action, location.name, OPCODES[op - 1], id, KeyCodec.xOf(tag), KeyCodec.yOf(tag), -1, false, scene.id * 1674941469);
            }
        }
    }

    /** The op number (1 to 5) of a location op's menu opcode, or 0 for another opcode. */
    static int opOf(int opcode) {
        for (int op = 1; op <= OPCODES.length; op++) {
            if (OPCODES[op - 1] == opcode) {
                return op;
            }
        }
        return 0;
    }

    /** Runs a location op row: LOC_OP with the op number, the location id and its world tile. */
    static void run(int row) {
        Menu menu = client.menu;
        Scene scene = Rank.sceneContext;
        if (scene == null) {
            return;
        }
        BufferNode node = ModelLoader.createPacket(ObjectIds.LOC_OP, client.connection.cipher, (byte) 0);
        Buffer2.putByte(node.buffer, opOf(menu.opcodes[row]), 0);
        node.buffer.writeShort((int) menu.identifiers[row]);
        node.buffer.writeShort(scene.baseX * -106081977 + menu.args1[row]);
        node.buffer.writeShort(scene.baseY * -1497807591 + menu.args2[row]);
        client.connection.addNode(node, 0);
    }
}

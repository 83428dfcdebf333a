package unnamed;

/**
 * The game loop's interface duties while logged in. Each frame: the mouse snapshot, the input pass
 * over the open interface tree (WidgetManager.drawWidgetRoot, which queues the script hooks and
 * reports the component under the mouse), the menu rows of that component, the click that runs the
 * top row or opens the menu, and the drawing of the components and of the open menu. Each tick:
 * the drag of a component moves on (WidgetManager.updateDragTarget) and the queued script events
 * run (WidgetManager.processWidgetEvents).
 */
final class InterfaceLoop {

    /** Menu opcode of a component op; the row's identifier is the op number from 1. */
    static final int CC_OP = 57;

    /** Menu opcode of the "Cancel" row, which does nothing. */
    static final int CANCEL = 1006;

    /** Height of a row of the open menu, and of its title. */
    static final int ROW_HEIGHT = 15;

    /** The open menu's box on screen. */
    static int menuX;
    static int menuY;
    static int menuWidth;
    static int menuHeight;

    private InterfaceLoop() {
    }

    /**
     * The server opened a root interface: group becomes the root, is laid out over the window and
     * its onLoad hooks run; the host hears WidgetLoaded.
     */
    static void open(int group) {
        java.awt.Dimension size = ClientShell.activeShell == null ? null : ClientShell.activeShell.windowSize;
        int width = size == null ? 765 : size.width;
        int height = size == null ? 503 : size.height;
        // The bounds the script ops that place a top-level component lay it out in.
        NodeIterator2.canvasWidth = width * 771473187;
        PacketSender.canvasHeight = height * 1567573247;
        client.widgetManager.openWidgetGroup(group, width, height, ComponentUtils.controller, client.eventQueue);
    }

    /**
     * The tick's duty: a component pressed for dragging follows the mouse and, released, is
     * dropped on the target under it (its move sent) or its press handed back; then the script
     * events the input pass queued run.
     */
    static void tick() {
        if (ComponentUtils.controller != null) {
            client.widgetManager.updateDragTarget(ComponentUtils.controller, 0);
            WidgetManager.processWidgetEvents(client.widgetManager, client.eventQueue, ComponentUtils.controller, -63795729);
        }
    }

    /**
     * The frame's duty: input, menu, click and drawing, on a frame of width by height.
     */
    static void frame(BufferedCanvas buffer) {
        SceneController tree = ComponentUtils.controller;
        if (tree == null) {
            return;
        }
        EditorView.poll();
        input(tree, buffer.getWidth(), buffer.getHeight());
        draw(buffer, tree);
    }

    /**
     * The input half of a frame: the menu starts again from its Cancel row (unless it is open),
     * the input pass finds the component under the mouse, whose ops become rows over the options
     * of the NPCs under the mouse and the ops of the location under it, and a click is handled.
     */
    static void input(SceneController tree, int width, int height) {
        if (!client.menuOpen) {
            client.widgetManager.widgetEvents.resetStateWithIndex(0);
        }
        SceneManager.hovered = null;
        client.widgetManager.drawWidgetRoot(tree, width, height, client.gameCycle * -1675823537, EditorView.takeWheel(), client.eventQueue, 0);
        if (!client.menuOpen) {
            LocationMenu.addRows();
            addNpcOps(Rank.sceneContext);
            addComponentOps(SceneManager.hovered);
        }
        click(EditorView.clickButton * 650181903, EditorView.clickX * 1541106701, EditorView.clickY * -696668623);
    }

    /**
     * Adds a row for each op of the component, the last op first, so that its first op is the
     * top row (the one a left click runs). The target is the component's op name.
     */
    static void addComponentOps(Component2 component) {
        if (component == null || component.ops == null) {
            return;
        }
        String target = component.opName == null ? "" : component.opName;
        for (int op = component.ops.length; op >= 1; op--) {
            String action = component.ops[op - 1];
            if (action != null) {
                client.menu.add(action, target, CC_OP, op, component.index * -2140649577, component.id * 1461045985, -1, false, -1);
            }
        }
    }

    /**
     * Adds the options of the NPCs the last scene draw found under the mouse (tags of kind 1,
     * whose id is the NPC's index) through ScriptEntry.addNpcOps, the nearest last so that
     * its options end on top.
     */
    static void addNpcOps(Scene scene) {
        if (scene == null || !FrameTiming.mouseInViewport) {
            return;
        }
        Integer[] order = new Integer[FrameTiming.pendingCount];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        java.util.Arrays.sort(order, (a, b) -> Integer.compare(FrameTiming.depths[b], FrameTiming.depths[a]));
        for (int i : order) {
            long tag = FrameTiming.tags[i];
            ActorEntity npc = KeyCodec.kindOf(tag) == 1 ? (ActorEntity) scene.entities.get(KeyCodec.idOf(tag)) : null;
            if (npc != null) {
                ScriptEntry.addNpcOps(npc, KeyCodec.idOf(tag), 0, 0, scene.id * 1674941469, 0);
            }
        }
    }

    /**
     * A click of button (1 left, 2 right) at (x, y): with the menu open, the row under the click
     * runs and the menu closes, taking the click; otherwise a left click runs the top row and a
     * right click opens the menu there.
     */
    static void click(int button, int x, int y) {
        if (button == 0) {
            return;
        }
        int count = client.menu.entryCount * -930898849;
        if (client.menuOpen) {
            int row = rowAt(x, y);
            client.menuOpen = false;
            EditorView.clickButton = 0; // the open menu takes the click: it is no click on the scene
            if (row >= 0) {
                runRow(row);
            }
        } else if (button == 1) {
            if (count > 0) {
                runRow(count - 1);
            }
        } else {
            openMenu(x, y);
        }
    }

    /** Opens the menu with its top left at (x, y). */
    static void openMenu(int x, int y) {
        Menu menu = client.menu;
        int count = menu.entryCount * -930898849;
        FontMetrics font = TextFieldView.font();
        int widest = font.stringWidth("Choose Option");
        for (int row = 0; row < count; row++) {
            widest = Math.max(widest, font.stringWidth(menu.textOf(row)));
        }
        menuWidth = widest + 8;
        menuHeight = (count + 1) * ROW_HEIGHT + 3;
        menuX = x;
        menuY = y;
        client.menuOpen = true;
    }

    /**
     * The row of the open menu at (x, y), or -1. The top row (under the title) is the last row
     * of the menu.
     */
    static int rowAt(int x, int y) {
        int count = client.menu.entryCount * -930898849;
        if (x < menuX || x >= menuX + menuWidth || y < menuY + ROW_HEIGHT) {
            return -1;
        }
        int line = (y - menuY - ROW_HEIGHT) / ROW_HEIGHT;
        return line < count ? count - 1 - line : -1;
    }

    /**
     * Runs a menu row; any row ends the item selection and the target mode. An NPC option
     * (opcodes 9 to 13) goes to Position.dispatchAction, which sends its packet; a location op
     * sends LOC_OP. A component op is sent as IF_BUTTON (Cp1252Table.sendButtonOp, as a key bound to
     * the op sends it).
     */
    static void runRow(int row) {
        client.clearSelection(0);
        Menu menu = client.menu;
        if (LocationMenu.opOf(menu.opcodes[row]) != 0) {
            LocationMenu.run(row);
            return;
        }
        // MenuSender adds 2000 to the opcode of an option it puts lower.
        int opcode = menu.opcodes[row] >= MenuRow.LOW_PRIORITY ? menu.opcodes[row] - MenuRow.LOW_PRIORITY : menu.opcodes[row];
        if (opcode >= 9 && opcode <= 13) {
            Scene scene = CacheLoader.findScene(client.sceneCache, menu.worldViewIds[row], (byte) 0);
            if (scene != null) {
                Position.dispatchAction(scene, EditorView.clickX * 1541106701, EditorView.clickY * -696668623, opcode,
                        (int) menu.identifiers[row], menu.args1[row], menu.args2[row], (short) 0);
            }
            return;
        }
        if (opcode != CC_OP) {
            return;
        }
        Cp1252Table.sendButtonOp((int) menu.identifiers[row], menu.args2[row], menu.args1[row], menu.itemIds[row], "", 0);
    }

    /**
     * Draws the shown components of the tree where the input pass placed them into the frame's
     * pixels, each by its type (ComponentDrawer.drawComponent) within the boxes of its parents,
     * then the open menu.
     */
    static void draw(BufferedCanvas buffer, SceneController tree) {
        buffer.flush();
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        int root = tree.stateStamp * 243771749;
        if (root != -1) {
            drawGroup(tree, root, 0, 0, width, height);
        }
        Sprite2.setClip(0, 0, width, height);
        if (client.menuOpen) {
            drawMenu(buffer);
        }
    }

    /**
     * Draws the shown components of group within the box left, top, right, bottom; the
     * sub-interface open in a layer (as the input pass takes it) right after the layer, within its box.
     */
    static void drawGroup(SceneController tree, int group, int left, int top, int right, int bottom) {
        if (!tree.hasGroup(group, 0)) {
            return;
        }
        for (Component2 component : tree.widgetArrays[group]) {
            if (component == null || !SceneController.canReach(tree, component, 0)) {
                continue;
            }
            clip(tree, component, left, top, right, bottom);
            drawComponent(component);
            WidgetHandle sub = component.type * 1404198381 == 0 && component.index * -2140649577 == -1
                    ? (WidgetHandle) NodeHashTable.findNode(tree.pendingCache, component.id * 1461045985) : null;
            if (sub != null) {
                clip(tree, component, left, top, right, bottom); // drawing may have reset the clip
                drawGroup(tree, sub.getId(), Math.max(Sprite2.clipLeft, component.renderX), Math.max(Sprite2.clipTop, component.renderY),
                        Math.min(Sprite2.clipRight, component.renderX + component.width * -1223437005),
                        Math.min(Sprite2.clipBottom, component.renderY + component.height * 124430729));
            }
        }
    }

    /** Clips the drawing to the box left, top, right, bottom cut by the box of each parent of the component. */
    static void clip(SceneController tree, Component2 component, int left, int top, int right, int bottom) {
        for (Component2 parent = tree.findComponent(component.parentId * 694320263, (byte) 0); parent != null;
                parent = tree.findComponent(parent.parentId * 694320263, (byte) 0)) {
            left = Math.max(left, parent.renderX);
            top = Math.max(top, parent.renderY);
            right = Math.min(right, parent.renderX + parent.width * -1223437005);
            bottom = Math.min(bottom, parent.renderY + parent.height * 124430729);
        }
        Sprite2.setClip(left, top, right, bottom);
    }

    static void drawComponent(Component2 component) {
        int x = component.renderX;
        int y = component.renderY;
        ComponentDrawer.drawComponent(component, x, y, 0);
        if (component.scriptType * -1748990469 == 1400 && ConstantKind.activeSession != null) {
            ConstantKind.activeSession.drawRect(x, y, component.width * -1223437005, component.height * 124430729, (short) 0); // the world map (content type 1400) into its box
        }
    }

    /** The open menu: a dark box, the title, then the rows from the top row down. */
    static void drawMenu(BufferedCanvas buffer) {
        Menu menu = client.menu;
        int count = menu.entryCount * -930898849;
        RasterBounds.fillRect(menuX, menuY, menuWidth, menuHeight, 0x5d5447);
        RasterBounds.fillRect(menuX + 1, menuY + ROW_HEIGHT + 1, menuWidth - 2, menuHeight - ROW_HEIGHT - 2, 0);
        TextFieldView.drawString(buffer, "Choose Option", menuX + 3, menuY + 1, 0x413a31);
        for (int line = 0; line < count; line++) {
            TextFieldView.drawString(buffer, menu.textOf(count - 1 - line), menuX + 3, menuY + (line + 1) * ROW_HEIGHT + 1, 0xffffff);
        }
    }
}

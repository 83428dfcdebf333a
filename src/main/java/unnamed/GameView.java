package unnamed;

/**
 * The game view of a frame in the game state (30): the actors of the top-level world view go into
 * its scene graph for the frame (the local player, the other players, the NPCs), the camera is
 * placed behind and above the local player (or where the server puts it), and the scene graph
 * draws its locations and actors through the models' own draw code into the view area of the
 * frame (Camera, the rasteriser).
 * Then the minimap: the image PathWalker.buildScene draws from the tile paint and the locations
 * (made again after each region load), shown turned with the camera in a circle at the top right,
 * with the dots of ground items, NPCs and players, the local player a white dot in its middle.
 */
final class GameView {

    /** The view area: the top left of the frame. */
    static final int VIEW_WIDTH = 512;
    static final int VIEW_HEIGHT = 334;
    /** Diameter of the minimap circle, and its distance from the frame's top and right edges. */
    static final int MINIMAP_SIZE = 152;
    static final int MINIMAP_MARGIN = 8;
    /** The minimap image's pixels a tile (MinimapState.sprite). */
    static final int MINIMAP_TILE = 4;
    /** How far above the ground under the player the camera looks (fine units). */
    static final int FOCUS_HEIGHT = 50;

    /** Set when a region load has painted its tiles; the next frame draws the minimap image again. */
    static volatile boolean minimapDue;
    /** The plane the minimap image shows. */
    static int minimapPlane = -1;
    /** The circle's rows: the first column and the width of each. */
    static final int[] circleStarts = new int[MINIMAP_SIZE];
    static final int[] circleLengths = new int[MINIMAP_SIZE];

    static {
        int radius = MINIMAP_SIZE / 2;
        for (int row = 0; row < MINIMAP_SIZE; ++row) {
            double dy = row - radius + 0.5;
            int half = (int) Math.sqrt(Math.max(0.0, radius * radius - dy * dy));
            circleStarts[row] = radius - half;
            circleLengths[row] = 2 * half;
        }
    }

    /** The minimap's clip: the circle, MINIMAP_SIZE square. */
    static final IntRangeTable minimapClip = new IntRangeTable(MINIMAP_SIZE, MINIMAP_SIZE, circleLengths, circleStarts, 0);

    private GameView() {
    }

    /** The frame's game view and minimap, once a region is loaded and the local player is known. */
    static void draw(BufferedCanvas buffer) {
        Scene scene = Rank.sceneContext;
        Player local = PlayerList.localPlayer;
        if (scene == null || local == null) {
            return;
        }
        buffer.flush();
        addActors(scene);
        drawScene(scene, local, buffer.pixels, buffer.getWidth(), buffer.getHeight());
        drawMinimap(scene, local, buffer);
    }

    /**
     * Puts the frame's actors into the scene graph: the entities of the last cycle go, then the
     * local player, the other players and the NPCs are added, then the world entities, each with
     * the actors of its own view (FriendsChat.processPlayerChatJoin), then the graphics objects.
     */
    static void addActors(Scene scene) {
        client.drawCycle = (client.drawCycle * 1935543171 + 1) * 558488363;
        RsaConfig.update(scene.scene, client.gameCycle * -1675823537);
        Threshold.updateEntityMovement(scene, client.localPlayerIndex * 750844961, false, (byte) 0);
        RsaConfig.processLocations(scene, ChatEventType.PRIMARY, 0);
        CollisionMap.updateNearbyActors(scene, -2119820701);
        RsaConfig.processLocations(scene, ChatEventType.SECONDARY, 0);
        RsaConfig.processLocations(scene, ChatEventType.TERTIARY, 0);
        for (Player entity : scene.worldEntities) {
            FriendsChat.processPlayerChatJoin(scene, entity, false, (byte) 0); // each world entity, with the view it carries
        }
        GraphicsObjectLoop.addTo(scene);
    }

    /**
     * Draws the scene for a camera that looks at the local player (FOCUS_HEIGHT above the ground
     * under it) from the camera's pitch and yaw, as far back as the pitch asks (3 units a pitch
     * step, plus 600); while the server holds the camera (client.cameraLocked), from the place and
     * angles CollisionMap2.updateCameraSync gives it this frame. The view area of the frame
     * becomes the rasteriser's target and viewport.
     */
    static void drawScene(Scene scene, Player local, int[] pixels, int width, int height) {
        int pitch = MathUtil.clampPitch(client.cameraPitch * -1938102407, 0);
        int yaw = client.cameraYaw * 1307748797 & 2047;
        int focusX = local.x * -1254596105;
        int focusY = local.y * -1009984759;
        int plane = scene.plane * -457350413;
        int focusZ = RenderQuality.queryScene(scene, focusX, focusY, plane, (byte) 0) - FOCUS_HEIGHT;
        int distance = pitch * 3 + 600;
        int horizontal = distance * Camera.cosTable[pitch] >> 16;
        int cameraX = focusX + (horizontal * Camera.sinTable[yaw] >> 16);
        int cameraY = focusY - (horizontal * Camera.cosTable[yaw] >> 16);
        int cameraZ = focusZ - (distance * Camera.sinTable[pitch] >> 16);
        if (client.cameraLocked) {
            CollisionMap2.updateCameraSync(1853005915);
            cameraX = SceneState.cameraX * -1223221893;
            cameraY = MapRegion.cameraY * -1705155239;
            cameraZ = OptionSet.cameraZ * 57497381;
            pitch = FlagsSerializer.cameraPitch * -70953483;
            yaw = SoundEngine.cameraYaw * -334119141;
        }
        Camera.setRasterTarget(pixels, width, height);
        Camera.setViewport(Math.min(VIEW_WIDTH, width), Math.min(VIEW_HEIGHT, height), client.viewScale * 1597877631);
        ActorLoop.setProjection(cameraX, cameraY, cameraZ, pitch, yaw, Math.min(VIEW_WIDTH, width), Math.min(VIEW_HEIGHT, height)); // the overlays' anchors
        FrameTiming.clear(); // the models under the mouse are found afresh while the scene is drawn
        int mouseX = EditorView.mouseX * -1655706797;
        int mouseY = EditorView.mouseY * 239763703;
        FrameTiming.setMouse(mouseX, mouseY, mouseX >= 0 && mouseY >= 0 && mouseX < Math.min(VIEW_WIDTH, width) && mouseY < Math.min(VIEW_HEIGHT, height));
        scene.scene.draw(cameraX, cameraY, cameraZ, pitch, yaw, Scene.LEVELS - 1);
    }

    /**
     * CAM_MOVE_TO: the server takes the camera and moves it to view tile (x, y), height fine units
     * above the ground there, over duration cycles along curve (an EffectFlags.curves index) from
     * where it is now (client.cameraPositionTarget); with no duration it stands at the point
     * (ConstantKind.cameraMoveX, EnumValue.cameraMoveY, ItemNotifier.cameraHeightOffset), where a look
     * at a point also measures from.
     */
    static void moveCamera(int x, int y, int height, int duration, int curve) {
        client.cameraLocked = true;
        ConstantKind.cameraMoveX = x * -785849249;
        EnumValue.cameraMoveY = y * -208909665;
        ItemNotifier.cameraHeightOffset = height * -1159822187;
        client.customCameraPosition = duration > 0;
        if (duration > 0) {
            int fromX = SceneState.cameraX * -1223221893;
            int fromY = MapRegion.cameraY * -1705155239;
            int fromHeight = groundAt(fromX, fromY) - OptionSet.cameraZ * 57497381;
            client.cameraPositionTarget = new CameraTarget(fromX, fromY, fromHeight, Location.toLocalCoord(x), Location.toLocalCoord(y), height, duration, curve);
        }
    }

    /**
     * CAM_LOOK_AT: the server takes the camera and turns it to view tile (x, y), height fine units
     * above the ground there, as seen from the point the camera moves to: the pitch and yaw ease
     * over duration cycles along curve from the camera's angles now (the yaw the short way round;
     * client.cameraPitchTarget and cameraYawTarget); with no duration the camera keeps looking at
     * the point (KeyHandler.cameraLookX, BoolEntry.cameraLookY, WidgetAttributes.cameraLookHeight) wherever it is.
     */
    static void lookAt(int x, int y, int height, int duration, int curve) {
        client.cameraLocked = true;
        KeyHandler.cameraLookX = x * 455130127;
        BoolEntry.cameraLookY = y * 2111017127;
        WidgetAttributes.cameraLookHeight = height * -505128639;
        client.customCameraAngle = duration > 0;
        if (duration > 0) {
            int fromX = Location.toLocalCoord(ConstantKind.cameraMoveX * 1338931103);
            int fromY = Location.toLocalCoord(EnumValue.cameraMoveY * -1741926049);
            int fromZ = groundAt(fromX, fromY) - ItemNotifier.cameraHeightOffset * -43899203;
            int lookX = Location.toLocalCoord(x);
            int lookY = Location.toLocalCoord(y);
            int dx = lookX - fromX;
            int dy = lookY - fromY;
            int dHeight = groundAt(lookX, lookY) - height - fromZ;
            int pitch = MathUtil.clampPitch((int) (Math.atan2(dHeight, (int) Math.sqrt(dx * dx + dy * dy)) * 325.9490051269531D) & 2047, 1492664311);
            int yaw = (int) (-325.9490051269531D * Math.atan2(dx, dy)) & 2047;
            int fromPitch = FlagsSerializer.cameraPitch * -70953483;
            int fromYaw = SoundEngine.cameraYaw * -334119141;
            client.cameraPitchTarget = new CameraTarget(fromPitch, 0, 0, pitch, 0, 0, duration, curve);
            client.cameraYawTarget = new CameraTarget(fromYaw, 0, 0, fromYaw + ((yaw - fromYaw + 1024 & 2047) - 1024), 0, 0, duration, curve);
        }
    }

    /** The ground's height (fine units, up is less) at fine point (x, y) of the top-level view's plane. */
    static int groundAt(int x, int y) {
        Scene scene = AsyncSecureRandom.defaultWorldView;
        return RenderQuality.queryScene(scene, x, y, scene.plane * -457350413, (byte) 0);
    }

    /**
     * Sets each tile's minimap paint from what the region load read (the scene-load builder calls
     * this once the terrain is in): the underlay's colour, and the overlay's colour over the whole
     * tile (shape 0) or the half of it its rotation faces (the other shapes); an overlay without a
     * colour of its own shows the underlay.
     */
    static void paintTiles(Scene scene) {
        if (SpriteMode.underlayIds == null || TileGrid.overlayIds == null) {
            return;
        }
        for (int plane = 0; plane < Scene.LEVELS; ++plane) {
            for (int x = 0; x < scene.tileFlags[plane].length; ++x) {
                for (int y = 0; y < scene.tileFlags[plane][x].length; ++y) {
                    int underlayId = SpriteMode.underlayIds[plane][x][y] - 1;
                    int overlayId = TileGrid.overlayIds[plane][x][y] - 1;
                    int underlay = underlayId < 0 ? 0 : SortByLevelComparator.loadDefinition(underlayId, -612547852).stage * -408458623;
                    int overlay = 0;
                    int shape = 0;
                    if (overlayId >= 0) {
                        overlay = OverlayDefinition.getOverlay(overlayId).colour * -818707745;
                        if (overlay == 0xff00ff) {
                            overlay = underlay;
                        }
                        int overlayShape = SortableEntry.overlayShapes[plane][x][y];
                        shape = overlayShape == 0 ? 1 : 2 + (SocketConnection.buffers[plane][x][y] & 3);
                    }
                    scene.scene.setTilePaint(plane, x, y, underlay, overlay, shape);
                }
            }
        }
        minimapDue = true;
    }

    /**
     * Draws the minimap image again when a region load painted new tiles or the player changed
     * plane, then shows the part round the local player in the circle, turned with the camera the
     * scene was drawn from (the follow camera's, or the server's while it holds the camera):
     * the map icons the image found, a dot on each tile with ground items, one on each NPC, the
     * other players' dots (StateRecord.drawEntities), all clipped to the circle, and the local
     * player a white square where drawEntities placed it.
     */
    static void drawMinimap(Scene scene, Player local, BufferedCanvas buffer) {
        int plane = scene.plane * -457350413;
        if (minimapDue || plane != minimapPlane) {
            minimapDue = false;
            minimapPlane = plane;
            PathWalker.buildScene(plane, 0);
            buffer.flush();
        }
        int x = buffer.getWidth() - MINIMAP_SIZE - MINIMAP_MARGIN;
        int y = MINIMAP_MARGIN;
        int angle = SoundEngine.cameraYaw * -334119141; // the yaw the scene was drawn with (ActorLoop.setProjection)
        // The minimap's centre, in the 32 fine units of one image pixel (4 a tile).
        client.originX = local.x * -1254596105 * 819335889;
        client.originY = local.y * -1009984759 * -1289807201;
        int centreX = local.x * -1254596105 / 32;
        int centreY = local.y * -1009984759 / 32;
        // The image's tile (0, 103) has its top left corner at (48, 48).
        Sprite2.drawRotated(MinimapState.sprite, x, y, MINIMAP_SIZE, MINIMAP_SIZE, 48 + centreX, 48 + 104 * MINIMAP_TILE - centreY,
                angle, 256, x, y, minimapClip.ranges, minimapClip.lengths);
        for (int i = 0; i < MinimapState.iconCount * 169120639; ++i) {
            SoundEngine.drawSprite(x, y, MinimapState.iconXs[i] * MINIMAP_TILE + 2 - centreX, MinimapState.iconYs[i] * MINIMAP_TILE + 2 - centreY,
                    angle, angle, MinimapState.icons[i], minimapClip, 1, (byte) -1);
        }
        Sprite2[] dots = MarkerSprites.markerSprites;
        for (int tileX = 0; tileX < scene.groundItems[plane].length; ++tileX) {
            for (int tileY = 0; tileY < scene.groundItems[plane][tileX].length; ++tileY) {
                if (scene.groundItems[plane][tileX][tileY] != null) {
                    SlotComparator.drawMarker(x, y, tileX * MINIMAP_TILE + 2 - centreX, tileY * MINIMAP_TILE + 2 - centreY, angle,
                            dots == null ? null : dots[0], minimapClip, 0);
                }
            }
        }
        for (Object npc : scene.entities) {
            if (npc instanceof ClientState) {
                SlotComparator.drawMarker(x, y, ((ClientState) npc).x * -1254596105 / 32 - centreX, ((ClientState) npc).y * -1009984759 / 32 - centreY,
                        angle, dots == null ? null : dots[1], minimapClip, 0);
            }
        }
        StateRecord.drawEntities(scene, x, y, angle, minimapClip, (byte) 0);
        RasterBounds.fillRect(x + MINIMAP_SIZE / 2 + ScreenPoint.x * -623816825 - 1, y + MINIMAP_SIZE / 2 - ScreenPoint.y * 1334187405 - 1, 3, 3, 0xffffff);
    }
}

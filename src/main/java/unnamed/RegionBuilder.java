package unnamed;

/**
 * The region rebuild's map loader: the server's rebuild packet (PacketDispatcher.REBUILD_REGION)
 * goes through PathWalker.loadRegion, which picks the map squares (client.regionLoader) and starts
 * the scene load; the scene-load worker then runs build, which reads each square's terrain and
 * locations from the map archive (archive 5, groups named "m" and "l" followed by the square's x
 * and y, as in "m50_50") into the world view: tile settings, corner heights, the locations placed
 * through LabelEntry.decodeTerrain, and the collision of both. The game loop's tick collects the
 * finished load and enters the game state (30).
 *
 * <p>A terrain file holds, for each plane, each x and each y of the 64 by 64 square, a list of
 * opcodes: 0 ends the tile with a height taken from the plane below (the ground plane is flat,
 * height 0), 1 ends it with a height byte (the plane below minus 8 a unit; 1 stands for 0), 2 to
 * 49 give an overlay byte with shape (opcode - 2) / 4 and rotation (opcode - 2) &amp; 3, 50 to 81
 * set the settings to opcode - 49, and 82 and above set the underlay to opcode - 81.
 */
public final class RegionBuilder {

    /** The map archive. */
    static final int MAP_ARCHIVE = 5;
    /** Tiles on a side of a map square. */
    static final int SQUARE_SIZE = 64;
    /** Height step between two planes where the map gives none. */
    static final int PLANE_HEIGHT = 240;

    private RegionBuilder() {
    }

    /**
     * Handles the rebuild packet: the top-level world view is made on the first rebuild, the player
     * snapshot read when the packet carries one (more than the two chunk shorts: the first rebuild
     * of a session), then the region is rebuilt around the chunk.
     */
    static void rebuild(BitBuffer buffer, int length) {
        if (Rank.sceneContext == null) {
            CacheLoader.initTopLevel(client.worldViews);
        }
        if (length > 4) {
            // A new session: the actors of the players of the one before go with them.
            for (Object view : client.worldViews) {
                ((Scene) view).playerEntities.clear(0);
            }
            client.playerList.initLocalPlayer(buffer, -1207804782);
            // The snapshot placed the local player on its tile: it is in view from now on.
            client.playerList.players[client.localPlayerIndex * 750844961].present = true;
        }
        // The items of the old region go now; those that come while the new one loads stay.
        Scene scene = Rank.sceneContext;
        for (int level = 0; level < Scene.LEVELS; ++level) {
            for (int x = 0; x < scene.groundItems[level].length; ++x) {
                java.util.Arrays.fill(scene.groundItems[level][x], null);
            }
        }
        PathWalker.loadRegion(Rank.sceneContext, buffer, (byte) 0);
    }

    /**
     * The game loop's part while a region loads (state 25): collects the finished scene load and
     * then enters the game state.
     */
    static void tick() {
        if (client.getState() != 25 || Rank.sceneContext == null) {
            return;
        }
        if (client.sceneLoadPending) {
            NameEntry.startRegionLoad(Rank.sceneContext, (byte) -82);
        }
        if (!client.sceneLoadPending) {
            Scene scene = Rank.sceneContext;
            showGroundItems(scene);
            client.logger.info("Region loaded: base {}, {}", scene.baseX * -106081977, scene.baseY * -1497807591);
            ClickHandler.setMode(30, (byte) 0);
        }
    }

    /** Puts the piles of the ground items that came before or during the load into the new scene graph. */
    static void showGroundItems(Scene scene) {
        for (int level = 0; level < Scene.LEVELS; ++level) {
            for (int x = 0; x < scene.groundItems[level].length; ++x) {
                for (int y = 0; y < scene.groundItems[level][x].length; ++y) {
                    if (scene.groundItems[level][x][y] != null) {
                        CacheConfig.refreshTile(scene, level, x, y, 0);
                    }
                }
            }
        }
    }

    /**
     * Builds the scene of a region load (the scene-load builder, run on the worker): empties the
     * map part of the view, then reads every square the rebuild chose.
     */
    static void build(Scene scene) {
        SceneRenderer.initSceneArrays((byte) 0);
        clearMap(scene);
        MapRegion3 region = client.regionLoader;
        Archive maps = client.archives[MAP_ARCHIVE];
        int count = region.getCount((byte) 0);
        int baseX = scene.baseX * -106081977;
        int baseY = scene.baseY * -1497807591;
        for (int i = 0; i < count; ++i) {
            int square = region.getValue(i, 0);
            if (square == -1 || maps == null) {
                continue;
            }
            int squareX = square >> 8;
            int squareY = square & 0xff;
            byte[] terrain = takeFile(maps, "m" + squareX + "_" + squareY);
            byte[] locations = takeFile(maps, "l" + squareX + "_" + squareY);
            if (TerrainLoader.terrainFiles != null && i < TerrainLoader.terrainFiles.length) {
                TerrainLoader.terrainFiles[i] = terrain;
            }
            if (Threshold.locationFiles != null && i < Threshold.locationFiles.length) {
                Threshold.locationFiles[i] = locations;
            }
            if (terrain != null) {
                decodeTerrain(scene, terrain, squareX * SQUARE_SIZE - baseX, squareY * SQUARE_SIZE - baseY);
            }
        }
        markBlockedTiles(scene);
        for (int i = 0; i < count; ++i) {
            int square = region.getValue(i, 0);
            byte[] locations = Threshold.locationFiles != null && i < Threshold.locationFiles.length ? Threshold.locationFiles[i] : null;
            if (square != -1 && locations != null) {
                LabelEntry.decodeTerrain(scene, locations, (square >> 8) * SQUARE_SIZE - baseX, (square & 0xff) * SQUARE_SIZE - baseY, 0);
            }
        }
        GameView.paintTiles(scene); // each tile's minimap colours; the minimap is drawn again
        scene.sceneData = region;
    }

    /**
     * Builds the view of each world entity of the scene that has none built yet, once no region
     * load is running (the load shares the scene arrays): the terrain and the locations of the map
     * pair of archive 5 named for the entity's definition ("mw" and "lw" then its id, as in "mw31"),
     * read like a square with its south-west tile at the view's.
     */
    static void buildViews(Scene scene) {
        Archive maps = client.archives[MAP_ARCHIVE];
        for (Player entity : scene.worldEntities) {
            Scene view = entity.scene;
            if (view.sceneData != null || client.sceneLoadPending || maps == null) {
                continue;
            }
            byte[] terrain = takeFile(maps, "mw" + entity.config.id * 218377697);
            byte[] locations = takeFile(maps, "lw" + entity.config.id * 218377697);
            if (terrain == null || locations == null) {
                continue;
            }
            SceneRenderer.initSceneArrays((byte) 0);
            clearMap(view);
            decodeTerrain(view, terrain, 0, 0);
            markBlockedTiles(view);
            LabelEntry.decodeTerrain(view, locations, 0, 0, 0);
            GameView.paintTiles(view);
            view.sceneData = terrain;
        }
    }

    /** File 0 of the named group, or null when the archive has no such group or it is not here. */
    static byte[] takeFile(Archive archive, String name) {
        int group = archive.getGroupId(name);
        if (group < 0 || !archive.tryLoadGroup(group)) {
            return null;
        }
        return archive.takeFile(group, 0);
    }

    /**
     * Empties what a region load fills: settings, heights, collision and the scene graph. The
     * players, the NPCs and the ground items stay (the rebuild packet dropped the old items). The
     * area sounds of the old locations fade out and go (SoundSystem.stop).
     */
    static void clearMap(Scene scene) {
        SoundSystem.stop(0);
        for (int level = 0; level < Scene.LEVELS; ++level) {
            for (int x = 0; x < scene.tileFlags[level].length; ++x) {
                java.util.Arrays.fill(scene.tileFlags[level][x], (byte) 0);
            }
            for (int x = 0; x < scene.heights[level].length; ++x) {
                java.util.Arrays.fill(scene.heights[level][x], 0);
            }
            scene.overlays[level].reset();
        }
        scene.scene.clear();
    }

    /**
     * Reads one square's terrain into the scene, its south-west tile at (offsetX, offsetY) of the
     * view; tiles outside the view are read and dropped.
     */
    static void decodeTerrain(Scene scene, byte[] data, int offsetX, int offsetY) {
        Buffer2 buffer = new Buffer2(data);
        int sizeX = scene.tileFlags[0].length;
        int sizeY = scene.tileFlags[0][0].length;
        for (int plane = 0; plane < Scene.LEVELS; ++plane) {
            for (int x = 0; x < SQUARE_SIZE; ++x) {
                for (int y = 0; y < SQUARE_SIZE; ++y) {
                    int tileX = offsetX + x;
                    int tileY = offsetY + y;
                    boolean inside = tileX >= 0 && tileY >= 0 && tileX < sizeX && tileY < sizeY;
                    decodeTile(scene, buffer, plane, inside ? tileX : -1, inside ? tileY : -1);
                }
            }
        }
    }

    /** Reads one tile's opcodes; a tile at x -1 is outside the view and only read. */
    static void decodeTile(Scene scene, Buffer2 buffer, int plane, int x, int y) {
        boolean inside = x >= 0;
        while (true) {
            int opcode = Buffer2.readUnsignedByte(buffer, (byte) 0);
            if (opcode == 0) {
                if (inside) {
                    scene.heights[plane][x][y] = plane == 0 ? 0 : scene.heights[plane - 1][x][y] - PLANE_HEIGHT;
                }
                return;
            }
            if (opcode == 1) {
                int height = Buffer2.readUnsignedByte(buffer, (byte) 0);
                if (height == 1) {
                    height = 0;
                }
                if (inside) {
                    scene.heights[plane][x][y] = (plane == 0 ? 0 : scene.heights[plane - 1][x][y]) - height * 8;
                }
                return;
            }
            if (opcode <= 49) {
                int overlay = Buffer2.readUnsignedByte(buffer, (byte) 0);
                if (inside && TileGrid.overlayIds != null) {
                    TileGrid.overlayIds[plane][x][y] = (short) overlay;
                    SortableEntry.overlayShapes[plane][x][y] = (byte) ((opcode - 2) / 4);
                    SocketConnection.buffers[plane][x][y] = (byte) (opcode - 2 & 3);
                }
            } else if (opcode <= 81) {
                if (inside) {
                    scene.tileFlags[plane][x][y] = (byte) (opcode - 49);
                }
            } else if (inside && SpriteMode.underlayIds != null) {
                SpriteMode.underlayIds[plane][x][y] = (short) (opcode - 81);
            }
        }
    }

    /**
     * Closes the tiles whose settings have bit 0 (blocked) in the collision of their plane; under a
     * bridge (bit 1 of the tile's settings on plane 1) the plane below is the one walked on.
     */
    static void markBlockedTiles(Scene scene) {
        for (int plane = 0; plane < Scene.LEVELS; ++plane) {
            for (int x = 0; x < scene.tileFlags[plane].length; ++x) {
                for (int y = 0; y < scene.tileFlags[plane][x].length; ++y) {
                    if ((scene.tileFlags[plane][x][y] & 1) == 1) {
                        int level = plane;
                        if ((scene.tileFlags[1][x][y] & 2) == 2) {
                            --level;
                        }
                        if (level >= 0) {
                            scene.overlays[level].markFloor(x, y, (short) 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * The upward normal of tile (x, y) from its corner heights (up is negative y; the tile's x runs
     * along the model's x, its y along the model's z): Vector3.DOWN on level ground.
     */
    static Vector3 groundNormal(Scene scene, int plane, int x, int y) {
        int[][] corners = scene.heights[plane];
        float slopeX = (corners[x + 1][y] - corners[x][y] + corners[x + 1][y + 1] - corners[x][y + 1]) / 256.0F;
        float slopeY = (corners[x][y + 1] - corners[x][y] + corners[x + 1][y + 1] - corners[x + 1][y]) / 256.0F;
        if (slopeX == 0.0F && slopeY == 0.0F) {
            return new Vector3(Vector3.DOWN);
        }
        Vector3 normal = new Vector3(slopeX, -1.0F, slopeY);
        normal.normalize(0);
        return normal;
    }

    /**
     * The ground-item packet: plane, tile x and y in the view, item id and quantity; the item goes
     * on top of the tile's pile, which the scene graph shows.
     */
    static void addGroundItem(Buffer2 buffer) {
        int plane = Buffer2.readUnsignedByte(buffer, (byte) 0);
        int x = Buffer2.readUnsignedByte(buffer, (byte) 0);
        int y = Buffer2.readUnsignedByte(buffer, (byte) 0);
        int itemId = buffer.readUnsignedShort(0);
        int quantity = buffer.readInt();
        Scene scene = AsyncSecureRandom.defaultWorldView;
        if (scene == null || !scene.isInBounds(x, y, 0)) {
            return;
        }
        GroundItem item = new GroundItem();
        item.itemId = itemId * -430590567;
        item.quantity = quantity * -1329750057;
        item.sceneX = x;
        item.sceneY = y;
        item.sceneIndex = scene.id * 1674941469;
        ObjectDefinition.setTarget(item, groundNormal(scene, plane, x, y)); // the model is turned to lie on it
        if (scene.groundItems[plane][x][y] == null) {
            scene.groundItems[plane][x][y] = new LinkedQueue();
        }
        scene.groundItems[plane][x][y].addFirst(item);
        CacheConfig.refreshTile(scene, plane, x, y, 0); // the pile the scene graph shows
    }
}

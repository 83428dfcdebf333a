/*
 * Holds a fixed set of shape records, each storing an id, a rotation value and a colour set once
 * in the constructor. The ValueSource methods report one stored rotation product, and the colour
 * getters report one stored colour product. The static drawShape paints one map tile into the
 * pixel array of MinimapState.sprite. It reads the tile's wall, object and floor keys from the
 * scene of AsyncSecureRandom.defaultWorldView. For each key it either places a map-scene sprite
 * over the object's footprint or writes a small pixel pattern picked from the shape and rotation
 * bits of the tile's config.
 */
package unnamed;

public class LocShape implements ValueSource {

    /**
     * Returns the same product as getColour() and getSize(), whatever i is.
     */
    int getColour(int i) {
        try {
            return -1325068223 * colour;
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through ErrorWrapper.wrap with a tag for this
            // method, so callers see the wrapped exception.
            throw ErrorWrapper.wrap(e, "se.ak(" + ')');
        }
    }

    @Override
    public int getValue(int i) {
        try {
            return -2055513329 * rotation;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "se.ag(" + ')');
        }
    }

    static final LocShape SHAPE_TWO;
    static final LocShape SHAPE_ONE;
    final int shapeId;
    final int rotation;
    /**
     * SHAPE_NONE is set at its declaration, which comes before the static block in source order,
     * so it exists before SHAPE_ONE to SHAPE_FIVE are built.
     */
    static final LocShape SHAPE_NONE = new LocShape(0, 0, null, 0);

    @Override
    public int getMaxValue() {
        return -2055513329 * rotation;
    }

    int getColour() {
        return -1325068223 * colour;
    }

    @Override
    public int getMinValue() {
        return -2055513329 * rotation;
    }

    static int counter = 0;

    /**
     * Each field stores its argument times a constant, so code reading shapeId, rotation or colour
     * directly sees that product, not the argument; the getters apply their own constants on top.
     */
    LocShape(int i, int j, String s, int colour) {
        shapeId = i * -1279310791;
        rotation = j * 1848521711;
        this.colour = colour * -2139160639;
    }

    @Override
    public int getStep() {
        return -2055513329 * rotation;
    }

    final int colour;

    int getSize() {
        return colour * -1325068223;
    }

    static final LocShape SHAPE_FOUR;
    static final int SIZE_CODE = 21;

    static {
        // Shapes 1 to 5 pass the same number for id and rotation; their colour arguments are 9, 3,
        // 6, 1 and 3, so SHAPE_TWO and SHAPE_FIVE share one.
        SHAPE_ONE = new LocShape(1, 1, null, 9);
        SHAPE_TWO = new LocShape(2, 2, null, 3);
        SHAPE_THREE = new LocShape(3, 3, null, 6);
        SHAPE_FOUR = new LocShape(4, 4, null, 1);
        SHAPE_FIVE = new LocShape(5, 5, null, 3);
    }

    static final LocShape SHAPE_THREE;
    static final LocShape SHAPE_FIVE;
    static final int LEVEL_CODE = 36;
    static final int FLAG_CODE = 41;

    /**
     * Draws one tile's wall, then its object, then its floor decoration into the minimap image.
     * Later pixels overwrite earlier ones. Callers must pass 2094148658 as guard; any other value
     * returns early or throws IllegalStateException, at different points through the method.
     */
    static final void drawShape(int level, int x, int z, int colour0, int interactiveColour, int guard) {
        try {
            // All three layer lookups use this one scene; a key of 0 skips that layer.
            EventSender receivingCollisionMap = AsyncSecureRandom.defaultWorldView.scene;
            long zoneKey = receivingCollisionMap.wallKeyAt(level, x, z);
            if (zoneKey != 0L) {
                if (guard != 2094148658)
                    return;

                int zoneData = receivingCollisionMap.configAt(level, x, z, zoneKey);
                // Bits 6 and 7 give the rotation and the low five bits give the shape; for config
                // 66 (0x42) the rotation is 1 and the shape is 2.
                int shapeRot = zoneData >> 6 & 3;
                int shapeId = zoneData & 31;
                // The colour is chosen once per wall and used for every pixel the wall writes.
                int localColour = colour0;

                if (SceneGraph.isInteractive(zoneKey)) {
                    if (guard != 2094148658)
                        throw new IllegalStateException();

                    // An interactive wall is drawn in interactiveColour instead of colour0.
                    localColour = interactiveColour;
                }

                // The index built next puts the tile's top-left pixel at row 48 + (103 - z) * 4,
                // column 48 + x * 4, since 24624 is 48 * 512 + 48. For x = 2, z = 100 it is 24624
                // + 8 + 6144 = 30776, which is row 60, column 56.
                int[] pixelBuffer = MinimapState.sprite.pixels;
                // each tile covers 4x4 pixels of a 512-pixel-wide image
                int bufferIndex = 24624 + x * 4 + (103 - z) * 2048;
                // The definition comes from the id carried in the wall's key, and its mapSceneId
                // decides between a sprite and the pixel pattern below.
                Definition locationComposite1 = LoadMode2.loadDefinition(ArchiveIndex.idFromTag(zoneKey), 239270537);

                // A map-scene sprite replaces the pixel pattern entirely, and a null slot in
                // mapSceneSprites means nothing is drawn for the wall.
                if (locationComposite1.mapSceneId * -720581821 != -1) {
                    ArchiveEntry sprite = NodeIterator2.mapSceneSprites[locationComposite1.mapSceneId * -720581821];

                    if (sprite != null) {
                        // Each offset is half the difference between a size-derived extent and the
                        // sprite's extent, rounded toward zero; it is negative when the sprite is
                        // the larger.
                        int i_49_ = (locationComposite1.sizeX * 1482048076 - sprite.width) / 2;
                        int i_50_ = (locationComposite1.sizeY * -1512116284 - sprite.height) / 2;

                        // Both origins start from the same 48-pixel margin as the pixel index,
                        // four pixels per tile.
                        sprite.drawAt(i_49_ + (x * 4 + 48), 48 + (104 - z - locationComposite1.sizeY * 695712753) * 4 + i_50_);
                    }
                } else {
                    // Shapes 0 and 2 enter this block and draw one edge of the 4x4 cell chosen by
                    // rotation: 0 the left column, 1 the top row, 2 the right column, 3 the bottom
                    // row. Each step of 512 moves down one pixel row. Any other shape breaks out
                    // and draws no edge here.
                    drawWall: {
                        if (shapeId != 0) {
                            if (guard != 2094148658)
                                throw new IllegalStateException();

                            if (shapeId != 2)
                                break drawWall;

                            if (guard != 2094148658)
                                throw new IllegalStateException();
                        }

                        if (shapeRot == 0) {
                            if (guard != 2094148658)
                                throw new IllegalStateException();

                            pixelBuffer[bufferIndex] = localColour;
                            pixelBuffer[bufferIndex + 512] = localColour;
                            pixelBuffer[bufferIndex + 1024] = localColour;
                            pixelBuffer[bufferIndex + 1536] = localColour;
                        } else if (shapeRot == 1) {
                            if (guard != 2094148658) {
                                return;
                            }
                            pixelBuffer[bufferIndex] = localColour;
                            pixelBuffer[bufferIndex + 1] = localColour;
                            pixelBuffer[bufferIndex + 2] = localColour;
                            pixelBuffer[bufferIndex + 3] = localColour;
                        } else if (shapeRot == 2) {
                            if (guard != 2094148658) {
                                return;
                            }
                            pixelBuffer[bufferIndex + 3] = localColour;
                            pixelBuffer[bufferIndex + 3 + 512] = localColour;
                            pixelBuffer[bufferIndex + 3 + 1024] = localColour;
                            pixelBuffer[bufferIndex + 3 + 1536] = localColour;
                        } else if (shapeRot == 3) {
                            if (guard != 2094148658)
                                throw new IllegalStateException();

                            pixelBuffer[bufferIndex + 1536] = localColour;
                            pixelBuffer[bufferIndex + 1536 + 1] = localColour;
                            pixelBuffer[bufferIndex + 1536 + 2] = localColour;
                            pixelBuffer[bufferIndex + 1536 + 3] = localColour;
                        }
                    }

                    // Shape 3 marks a single corner pixel: rotation 0 top-left, 1 top-right, 2
                    // bottom-right, 3 bottom-left.
                    if (shapeId == 3) {
                        if (guard != 2094148658)
                            return;

                        if (shapeRot == 0) {
                            if (guard != 2094148658)
                                return;

                            pixelBuffer[bufferIndex] = localColour;
                        } else if (shapeRot == 1) {
                            if (guard != 2094148658) {
                                return;
                            }
                            pixelBuffer[bufferIndex + 3] = localColour;
                        } else if (shapeRot == 2) {
                            if (guard != 2094148658) {
                                throw new IllegalStateException();
                            }
                            pixelBuffer[bufferIndex + 3 + 1536] = localColour;
                        } else if (shapeRot == 3) {
                            if (guard != 2094148658) {
                                return;
                            }
                            pixelBuffer[bufferIndex + 1536] = localColour;
                        }
                    }

                    // Shape 2 adds a second edge turned one step from the first, so the two meet
                    // in a corner: rotation 0 gives left and top, 1 top and right, 2 right and
                    // bottom, 3 bottom and left. Shapes other than 0, 2 and 3 write no pixels.
                    if (shapeId == 2) {
                        if (guard != 2094148658)
                            throw new IllegalStateException();

                        if (shapeRot == 3) {
                            if (guard != 2094148658)
                                throw new IllegalStateException();

                            pixelBuffer[bufferIndex] = localColour;
                            pixelBuffer[bufferIndex + 512] = localColour;
                            pixelBuffer[bufferIndex + 1024] = localColour;
                            pixelBuffer[bufferIndex + 1536] = localColour;
                        } else if (shapeRot == 0) {
                            if (guard != 2094148658)
                                throw new IllegalStateException();

                            pixelBuffer[bufferIndex] = localColour;
                            pixelBuffer[bufferIndex + 1] = localColour;
                            pixelBuffer[bufferIndex + 2] = localColour;
                            pixelBuffer[bufferIndex + 3] = localColour;
                        } else if (shapeRot == 1) {
                            if (guard != 2094148658) {
                                return;
                            }

                            pixelBuffer[bufferIndex + 3] = localColour;
                            pixelBuffer[bufferIndex + 3 + 512] = localColour;
                            pixelBuffer[bufferIndex + 3 + 1024] = localColour;
                            pixelBuffer[bufferIndex + 3 + 1536] = localColour;
                        } else if (shapeRot == 2) {
                            if (guard != 2094148658) {
                                return;
                            }

                            pixelBuffer[bufferIndex + 1536] = localColour;
                            pixelBuffer[bufferIndex + 1536 + 1] = localColour;
                            pixelBuffer[bufferIndex + 1536 + 2] = localColour;
                            pixelBuffer[bufferIndex + 1536 + 3] = localColour;
                        }
                    }
                }
            }

            // The object layer reuses zoneKey and runs after the wall, so its pixels overwrite any
            // wall pixels at the same positions.
            zoneKey = receivingCollisionMap.objectKeyAt(level, x, z);
            if (zoneKey != 0L) {
                int zoneData = receivingCollisionMap.configAt(level, x, z, zoneKey);
                int shapeRot = zoneData >> 6 & 3;
                int shapeId = zoneData & 31;
                Definition locationComposite = LoadMode2.loadDefinition(ArchiveIndex.idFromTag(zoneKey), 239270537);

                // Objects with a map-scene sprite are placed as walls are. Without one, only shape
                // 9 draws anything.
                if (-1 != -720581821 * locationComposite.mapSceneId) {
                    if (guard != 2094148658)
                        throw new IllegalStateException();

                    ArchiveEntry sprite = NodeIterator2.mapSceneSprites[locationComposite.mapSceneId * -720581821];

                    if (null != sprite) {
                        if (guard != 2094148658)
                            throw new IllegalStateException();

                        int i_51_ = (locationComposite.sizeX * 1482048076 - sprite.width) / 2;
                        int i_52_ = (locationComposite.sizeY * -1512116284 - sprite.height) / 2;

                        sprite.drawAt(48 + x * 4 + i_51_, 48 + (104 - z - locationComposite.sizeY * 695712753) * 4 + i_52_);
                    }
                } else if (shapeId == 9) {
                    if (guard != 2094148658)
                        throw new IllegalStateException();

                    // A fixed colour is used here, and colour0 and interactiveColour are ignored. Interactive
                    // objects are drawn in red.
                    int colour = 0xeeeeee;

                    if (SceneGraph.isInteractive(zoneKey)) {
                        if (guard != 2094148658)
                            return;

                        colour = 0xee0000;
                    }

                    int[] pixelBuffer = MinimapState.sprite.pixels;
                    int bufferIndex = 24624 + x * 4 + (103 - z) * 2048;

                    // Rotations 1 and 3 draw the diagonal from top-left to bottom-right, at
                    // offsets 0, 513, 1026 and 1539. Rotations 0 and 2 draw the opposite diagonal,
                    // from bottom-left to top-right.
                    if (shapeRot != 0 && 2 != shapeRot) {
                        pixelBuffer[bufferIndex] = colour;
                        pixelBuffer[bufferIndex + 512 + 1] = colour;
                        pixelBuffer[bufferIndex + 1024 + 2] = colour;
                        pixelBuffer[bufferIndex + 3 + 1536] = colour;
                    } else {
                        pixelBuffer[bufferIndex + 1536] = colour;
                        pixelBuffer[bufferIndex + 1024 + 1] = colour;
                        pixelBuffer[bufferIndex + 512 + 2] = colour;
                        pixelBuffer[bufferIndex + 3] = colour;
                    }
                }
            }

            // Floor decorations are drawn last and only as map-scene sprites, so a decoration with
            // no sprite id adds nothing.
            zoneKey = receivingCollisionMap.floorKeyAt(level, x, z);
            if (0L != zoneKey) {
                if (guard != 2094148658)
                    throw new IllegalStateException();

                Definition locationComposite = LoadMode2.loadDefinition(ArchiveIndex.idFromTag(zoneKey), 239270537);

                if (-1 != locationComposite.mapSceneId * -720581821) {
                    if (guard != 2094148658)
                        throw new IllegalStateException();

                    ArchiveEntry sprite = NodeIterator2.mapSceneSprites[locationComposite.mapSceneId * -720581821];

                    if (null != sprite) {
                        int i_53_ = (locationComposite.sizeX * 1482048076 - sprite.width) / 2;
                        int i_54_ = (locationComposite.sizeY * -1512116284 - sprite.height) / 2;

                        sprite.drawAt(48 + x * 4 + i_53_, 48 + (104 - z - locationComposite.sizeY * 695712753) * 4 + i_54_);
                    }
                }
            }
        } catch (RuntimeException e) {
            // The wrap also covers runtime failures from the scene lookups, the definition load
            // and the array writes.
            throw ErrorWrapper.wrap(e, "se.ar(" + ')');
        }
    }
}

/*
 * Answers position tests and coordinate shifts for one area described by six int fields, and also
 * holds static helpers for camera syncing, definition decoding and attribute lookup. readState,
 * decodeState, readTiles and decodeTiles are the only methods that assign the fields, so every
 * query should run after one of them, since the fields are zero until then. The two-argument tests
 * and the Location lookups check whether a point lies in the 64-unit block given by baseX and
 * baseY. The three-argument tests also need x to fall in a range that starts at plane. The Bounds
 * methods overwrite edges that lie past the base values. The int[] methods and the Location
 * methods shift coordinates by opposite amounts.
 */
package unnamed;

public class CollisionMap2 implements MapCollision {

    /**
     * Every read of these fields multiplies the stored value by a fixed constant, and the constant
     * differs from one use to another, so a new read must copy the exact arithmetic of an existing
     * one.
     */
    int sizeX;
    int plane;
    int offsetX;
    int offsetY;
    int baseX;
    int baseY;

    public static final int DEFAULT_LEVEL = 67;
    static final int REGION_SHIFT = 14;

    @Override
    public boolean isOpen(int x, int y) {
        // Shifting right by 6 floors a coordinate to its 64-unit block, so x = 130 gives block 2.
        // The test passes only when both axes land in the base block. isSolid, isClear,
        // isWalkable, isRoute and hasFlag repeat this same test.
        return x >> 6 == -532632893 * this.baseX && y >> 6 == this.baseY * -1487296945;
    }

    @Override
    public void setHandler(Bounds bounds, byte mode) {
        try {

            // Each of the four edges is handled on its own: when the comparison against the base
            // value holds, the edge is replaced, and otherwise it is left as it is.
            if (2115450829 * bounds.minX > -532632893 * this.baseX) {
                bounds.minX = -662651697 * this.baseX;
            }

            if (-1291504879 * bounds.maxX < baseX * -532632893) {
                bounds.maxX = 38721683 * this.baseX;
            }

            if (-1683164347 * bounds.minY > -1487296945 * this.baseY) {
                bounds.minY = 318907011 * this.baseY;
            }

            if (-1936218911 * bounds.maxY < -1487296945 * this.baseY) {
                // Mode 3 fails only on this path, where maxY would be replaced. Every other mode,
                // and every Bounds whose maxY passes the check, goes through without an exception.
                if (mode == 3) {
                    throw new IllegalStateException();
                }
                bounds.maxY = -837975761 * this.baseY;
            }

        } catch (RuntimeException e) {
            // Runtime failures are rethrown through ErrorWrapper.wrap with this method's tag, as
            // is done in every try block of the class.
            throw ErrorWrapper.wrap(e, "hq.ak(" + ')');
        }
    }

    @Override
    public void addListener(Bounds bounds) {
        // This method, removeListener and removeHandler perform the same four edge replacements as
        // setHandler, but without the mode check.
        if (2115450829 * bounds.minX > -532632893 * this.baseX) {
            bounds.minX = -662651697 * this.baseX;
        }

        if (-1291504879 * bounds.maxX < baseX * -532632893) {
            bounds.maxX = 38721683 * this.baseX;
        }

        if (-1683164347 * bounds.minY > -1487296945 * this.baseY) {
            bounds.minY = 318907011 * this.baseY;
        }

        if (-1936218911 * bounds.maxY < -1487296945 * this.baseY) {
            bounds.maxY = -837975761 * this.baseY;
        }

    }

    /**
     * Moves the camera position and angles toward either the automatic values or the client's
     * target objects. Each branch that does work first throws IllegalStateException unless check
     * is above 1853005914.
     */
    static final void updateCameraSync(int check) {
        try {
            if (!client.customCameraPosition) {
                if (check <= 1853005914) {
                    throw new IllegalStateException();
                }

                // The automatic position takes the move coordinates, converts them to fine units,
                // and places the camera at the scene height on the current plane minus the height
                // offset.
                int x = Location.tileCentreToFine(ConstantKind.cameraMoveX * 1338931103, 272706330);
                int y = Location.tileCentreToFine(EnumValue.cameraMoveY * -1741926049, 111722110);
                int height = RenderQuality.queryScene(AsyncSecureRandom.defaultWorldView, x, y, -457350413 * AsyncSecureRandom.defaultWorldView.plane, (byte) -55) - -43899203 * ItemNotifier.cameraHeightOffset;
                PacketSender.setCameraPosition(x, height, y, (byte) 45);
            } else if (null != client.cameraPositionTarget) {
                if (check <= 1853005914) {
                    throw new IllegalStateException();
                }

                // The angle step below reads SceneState.cameraX, MapRegion.cameraY and
                // OptionSet.cameraZ, so these must be assigned before it runs.
                SceneState.cameraX = client.cameraPositionTarget.getX(1295367969) * -1242416717;
                MapRegion.cameraY = client.cameraPositionTarget.getY(387692916) * 914526953;
                // An absolute target height is used as it is. Otherwise the target's Z is
                // subtracted from the ground height at the new X and Y, which makes it a height
                // above the scene surface.
                if (client.cameraHeightAbsolute) {
                    OptionSet.cameraZ = client.cameraPositionTarget.getZ(-2043137107) * -942740307;
                } else {
                    OptionSet.cameraZ = (RenderQuality.queryScene(AsyncSecureRandom.defaultWorldView, SceneState.cameraX * -1223221893, MapRegion.cameraY * -1705155239, -457350413 * AsyncSecureRandom.defaultWorldView.plane, (byte) -91) - client.cameraPositionTarget.getZ(-2043137107)) * -942740307;
                }

                // advanceStatic is called after the target's values have been read, so this frame
                // uses the target's current state.
                TimedValue.advanceStatic(client.cameraPositionTarget, (byte) -64);
            }

            if (!client.customCameraAngle) {
                if (check <= 1853005914) {
                    throw new IllegalStateException();
                }

                int lookX = Location.tileCentreToFine(KeyHandler.cameraLookX * 628273903, -2035230689);
                int lookY = Location.tileCentreToFine(-1192683753 * BoolEntry.cameraLookY, 1417173506);
                int lookHeight = RenderQuality.queryScene(AsyncSecureRandom.defaultWorldView, lookX, lookY, -457350413 * AsyncSecureRandom.defaultWorldView.plane, (byte) -102) - -1715128639 * WidgetAttributes.cameraLookHeight;
                // The deltas run from the camera to the look point. The height delta and the
                // horizontal distance from sqrt(dx² + dy²) then give the pitch.
                int dx = lookX - -1223221893 * SceneState.cameraX;
                int dHeight = lookHeight - OptionSet.cameraZ * 57497381;
                int dy = lookY - MapRegion.cameraY * -1705155239;
                int horizontal = (int) Math.sqrt(dx * dx + dy * dy);
                // Angles are converted from radians into 2048-step units.
                int pitch = (int) (Math.atan2(dHeight, horizontal) * 325.9490051269531D) & 2047;
                // The constant equals 2048 divided by 2π, so a full turn spans 2048 steps, and the
                // & 2047 mask wraps negatives: an angle of -π/8 gives -128, which becomes 1920.
                // When dx is 0 and dy is positive, the yaw is 0. The sign flip makes the yaw grow
                // in the opposite direction to atan2.
                int yaw = (int) (-325.9490051269531D * Math.atan2(dx, dy)) & 2047;
                Dispatcher.setCameraAngles(pitch, yaw, -233689290);
            } else {
                if (null != client.cameraPitchTarget) {
                    if (check <= 1853005914) {
                        throw new IllegalStateException();
                    }

                    FlagsSerializer.cameraPitch = client.cameraPitchTarget.getX(1479257931) * -535892387;
                    // The pitch is read from the target and then passed through clampPitch, so the
                    // stored pitch always stays in the range that clampPitch allows.
                    FlagsSerializer.cameraPitch = MathUtil.clampPitch(-70953483 * FlagsSerializer.cameraPitch, 1492664311) * -535892387;
                    TimedValue.advanceStatic(client.cameraPitchTarget, (byte) 17);
                }

                if (null != client.cameraYawTarget) {
                    if (check <= 1853005914) {
                        throw new IllegalStateException();
                    }

                    // The yaw is only masked to the range 0–2047 and not clamped, because it wraps
                    // around.
                    SoundEngine.cameraYaw = (client.cameraYawTarget.getX(1867763616) & 2047) * 1850245907;
                    TimedValue.advanceStatic(client.cameraYawTarget, (byte) -92);
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hq.bu(" + ')');
        }
    }

    @Override
    public boolean canPlace(int x, int y, int z, int guard) {
        try {
            // A point qualifies when x lies in the half-open range from plane up to plane plus
            // sizeX, and y and z shifted by 6 match offsetX and offsetY. When x is below the
            // range, the method returns false before any guard check.
            if (x >= 1647626631 * this.plane) {
                // Reaching this point with a guard of -422328398 or higher throws. Every call
                // within this class passes a lower value.
                if (guard >= -422328398) {
                    throw new IllegalStateException();
                }

                if (x < this.sizeX * -1208705739 + 1647626631 * this.plane) {
                    if (y >> 6 == -801794273 * this.offsetX) {
                        if (guard >= -422328398) {
                            throw new IllegalStateException();
                        }

                        if (z >> 6 == -2134536429 * this.offsetY) {
                            if (guard >= -422328398) {
                                throw new IllegalStateException();
                            }

                            return true;
                        }
                    }

                    return false;
                }

                if (guard >= -422328398) {
                    throw new IllegalStateException();
                }

                return false;
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hq.ag(" + ')');
        }
    }

    @Override
    public boolean isSolid(int x, int y) {
        return x >> 6 == -532632893 * this.baseX && y >> 6 == this.baseY * -1487296945;
    }

    public static void readEntries(ObjectDefinition3 definition, Buffer2 buffer) {
        if (definition == null) { definition.isFree(); }
        // Field opcodes follow until a terminating zero.
        while (true) {
            // Each nonzero var-int is an opcode for applyField. applyField receives the buffer and
            // reads that field's data from it, so the next loop iteration starts at the next
            // opcode. A 0 opcode ends the record.
            int value = Buffer2.readVarIntStatic(buffer, (byte) 35);
            if (0 == value) {
                break;
            }

            ObjectDefinition3.applyField(definition, buffer, value, -1144008440);
        }

    }

    @Override
    public int[] getRow(int x, int y, int z) {
        // Returns null when canPlace rejects the point. Otherwise it returns y and z shifted by
        // amounts built from baseX/offsetX and baseY/offsetY. getColumn, getRegion and
        // getRegionTiles compute the same pair.
        return !this.canPlace(x, y, z, -733683465) ? null : new int[]{y + (baseX * 271233216 - this.offsetX * 224774080), z + (-697723968 * this.baseY - offsetY * 828622016)};
    }

    @Override
    public boolean isClear(int x, int y) {
        return x >> 6 == -532632893 * this.baseX && y >> 6 == this.baseY * -1487296945;
    }

    @Override
    public boolean isWalkable(int x, int y) {
        return x >> 6 == -532632893 * this.baseX && y >> 6 == this.baseY * -1487296945;
    }

    @Override
    public boolean isRoute(int x, int y) {
        return x >> 6 == -532632893 * this.baseX && y >> 6 == this.baseY * -1487296945;
    }

    @Override
    public void removeListener(Bounds bounds) {
        if (2115450829 * bounds.minX > -532632893 * this.baseX) {
            bounds.minX = -662651697 * this.baseX;
        }

        if (-1291504879 * bounds.maxX < baseX * -532632893) {
            bounds.maxX = 38721683 * this.baseX;
        }

        if (-1683164347 * bounds.minY > -1487296945 * this.baseY) {
            bounds.minY = 318907011 * this.baseY;
        }

        if (-1936218911 * bounds.maxY < -1487296945 * this.baseY) {
            bounds.maxY = -837975761 * this.baseY;
        }

    }

    @Override
    public void removeHandler(Bounds bounds) {
        if (2115450829 * bounds.minX > -532632893 * this.baseX) {
            bounds.minX = -662651697 * this.baseX;
        }

        if (-1291504879 * bounds.maxX < baseX * -532632893) {
            bounds.maxX = 38721683 * this.baseX;
        }

        if (-1683164347 * bounds.minY > -1487296945 * this.baseY) {
            bounds.minY = 318907011 * this.baseY;
        }

        if (-1936218911 * bounds.maxY < -1487296945 * this.baseY) {
            bounds.maxY = -837975761 * this.baseY;
        }

    }

    void reset() {
    }

    @Override
    public void readState(Buffer2 buffer) {
        // This field order must match the encoded layout. readState, decodeState, readTiles and
        // decodeTiles all read the same six fields in this order.
        this.plane = Buffer2.readVarIntStatic(buffer, (byte) 66) * 1060023351;
        this.sizeX = Buffer2.readVarIntStatic(buffer, (byte) -12) * -1369141987;
        this.offsetX = buffer.readShort(1784667682) * 1523524831;
        this.offsetY = buffer.readShort(938001395) * -2076798181;
        this.baseX = buffer.readShort(2147123124) * 1883624939;
        this.baseY = buffer.readShort(986706619) * -883969873;
        this.validate(-1553198209);
    }

    @Override
    public void decodeState(Buffer2 buffer, int mode) {
        try {
            this.plane = Buffer2.readVarIntStatic(buffer, (byte) -41) * 1060023351;
            this.sizeX = Buffer2.readVarIntStatic(buffer, (byte) -96) * -1369141987;
            this.offsetX = buffer.readShort(562377708) * 1523524831;
            this.offsetY = buffer.readShort(1233740466) * -2076798181;
            this.baseX = buffer.readShort(672521851) * 1883624939;
            this.baseY = buffer.readShort(1384084254) * -883969873;
            this.validate(-1553198209);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hq.ah(" + ')');
        }
    }

    @Override
    public int[] getColumn(int x, int y, int z) {
        return !this.canPlace(x, y, z, -1074297260) ? null : new int[]{y + (baseX * 271233216 - this.offsetX * 224774080), z + (-697723968 * this.baseY - offsetY * 828622016)};
    }

    @Override
    public void readTiles(Buffer2 buffer) {
        this.plane = Buffer2.readVarIntStatic(buffer, (byte) 8) * 1060023351;
        this.sizeX = Buffer2.readVarIntStatic(buffer, (byte) -29) * -1369141987;
        this.offsetX = buffer.readShort(2025042786) * 1523524831;
        this.offsetY = buffer.readShort(1428752548) * -2076798181;
        // readTiles is the only decoder that reads baseX with readShortSignedChecked. The other
        // three decoders use readShort for it.
        this.baseX = buffer.readShortSignedChecked(1156269875) * 1883624939;
        this.baseY = buffer.readShort(1721079486) * -883969873;
        this.validate(-1553198209);
    }

    void validate(int mode) {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hq.aw(" + ')');
        }
    }

    CollisionMap2() {
    }

    @Override
    public int[] getRegion(int x, int y, int z) {
        return !this.canPlace(x, y, z, -1775328854) ? null : new int[]{y + (baseX * 271233216 - this.offsetX * 224774080), z + (-697723968 * this.baseY - offsetY * 828622016)};
    }

    @Override
    public Location getTileAt(int x, int y) {
        if (!this.hasFlag(x, y, (byte) 35)) {
            return null;
        } else {
            // This shift is the exact negation of the one in getRow, so a point from getRow that
            // is passed back here returns to its starting coordinates. The resulting Location
            // takes plane as its first argument.
            int tileX = x + (this.offsetX * 224774080 - baseX * 271233216);
            int tileY = y + (828622016 * this.offsetY - -697723968 * this.baseY);
            return new Location(this.plane * 1647626631, tileX, tileY);
        }
    }

    @Override
    public Location getNode(int x, int y) {
        // This method matches getTileAt except that it passes a different byte to hasFlag. hasFlag
        // ignores that byte, so both methods return the same result.
        if (!this.hasFlag(x, y, (byte) 20)) {
            return null;
        } else {
            int tileX = x + (this.offsetX * 224774080 - baseX * 271233216);
            int tileY = y + (828622016 * this.offsetY - -697723968 * this.baseY);
            return new Location(this.plane * 1647626631, tileX, tileY);
        }
    }

    void onStart() {
    }

    @Override
    public void decodeTiles(Buffer2 buffer) {
        this.plane = Buffer2.readVarIntStatic(buffer, (byte) -53) * 1060023351;
        this.sizeX = Buffer2.readVarIntStatic(buffer, (byte) -87) * -1369141987;
        this.offsetX = buffer.readShort(678603637) * 1523524831;
        this.offsetY = buffer.readShort(1987621918) * -2076798181;
        this.baseX = buffer.readShort(643094523) * 1883624939;
        this.baseY = buffer.readShort(1312872487) * -883969873;
        this.validate(-1553198209);
    }

    @Override
    public boolean isBlockedAt(int x, int y, int z) {
        // This is the same placement test as canPlace but with no guard argument, so it never
        // throws.
        return x >= 1647626631 * this.plane && x < this.sizeX * -1208705739 + 1647626631 * this.plane ? y >> 6 == this.offsetX * -801794273 && z >> 6 == -2134536429 * this.offsetY : false;
    }

    @Override
    public Location getObjectAt(int x, int y, byte mode) {
        try {
            if (!hasFlag(x, y, (byte) 3)) {
                return null;
            } else {
                int tileX = x + (offsetX * 224774080 - baseX * 271233216);
                // This applies the same shift as getTileAt and getNode. Only a point in the base
                // block produces a Location.
                int tileY = y + (offsetY * 828622016 - baseY * -697723968);
                return new Location(plane * 1647626631, tileX, tileY);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hq.ae(" + ')');
        }
    }

    @Override
    public int[] getRegionTiles(int x, int y, int z, int mode) {
        try {
            if (!canPlace(x, y, z, -1946648384)) {
                // When placement fails, this method returns null only if mode is exactly
                // -145367476, and throws IllegalStateException for any other mode. Successful
                // placements ignore mode.
                if (mode != -145367476) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                return new int[]{
                        y + (271233216 * baseX - offsetX * 224774080),
                        z + (-697723968 * baseY - offsetY * 828622016)};
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hq.av(" + ')');
        }
    }

    /**
     * Returns the fallback when the table is null or the key is absent. A present entry is cast to
     * LongValue, so an entry of any other type raises ClassCastException, which goes through
     * ErrorWrapper.wrap.
     */
    static long readLongAttr(NodeTable table, int key, long fallback) {
        try {
            if (null == table) {
                return fallback;
            } else {
                LongValue entry = (LongValue) table.get(key);
                if (entry == null) {
                    return fallback;
                } else {
                    long result = entry.value;
                    return result;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hq.az(" + ')');
        }
    }

    public static String getLabel(Named named) {
        return named.label;
    }

    @Override
    public boolean hasFlag(int x, int y, byte mode) {
        try {
            // The mode argument is unused, and the result depends only on whether x and y fall in
            // the base block.
            return x >> 6 == -532632893 * baseX && y >> 6 == baseY * -1487296945;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hq.az(" + ')');
        }
    }

    void onStop() {
    }

    void onTick() {
    }
}

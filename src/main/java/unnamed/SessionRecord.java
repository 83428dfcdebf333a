/*
 * Keeps a seed, a label and a count, read in a fixed order with the seed optional and written
 * through insertEntry, together with three static helpers. fetchLoginValue posts a fixed form body
 * over HTTP and returns the first long of the reply, or 0 on failure. projectToScreen turns a fine
 * map position and height into screen coordinates stored in Projection, using the camera position,
 * pitch and yaw. sortParallel sorts an int key array and carries an object array along with it.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * Holds a seed, a label and a count. It reads them from a Buffer2 in four layouts and writes
 * them into ClanSettingsImpl through insertEntry.
 */
public class SessionRecord extends StateSerializer {

    public static final int TIMEOUT_SECONDS = 40;
    static final int    HASH_SEED     = 62;
    final NodeGroup group;

    /**
     * A fresh record has this default seed, a null label and a zero count; a read that meets flag
     * byte 255 leaves the seed at this default.
     */
    SessionRecord(NodeGroup group) {
        this.group = group;
        this.seed = -4010211347816854707L;
        this.label = null;
        this.count = 0;
    }

    // Posts a request to the account-appeal login service and reads a long from the start of the reply.
    static long fetchLoginValue(int guard) {
        // Any exception while connecting, writing or reading becomes a return of 0, so callers
        // cannot tell a failed request from a reply whose first long is zero.
        try {
            OutputStreamWriter writer = null;
            InputStream inputStream = null;
            try {
                URLConnection connection = new URL(new StringBuilder().append(UrlUtil.serviceBaseUrl("services", false, (byte) -34))
                        .append("m=accountappeal/login.ws").toString()).openConnection();
                // Asks the server to close the connection after replying, so end of stream marks
                // the end of the reply.
                connection.setRequestProperty("connection", "close");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setConnectTimeout(5000);
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write("data1=req");
                writer.flush();
                inputStream = connection.getInputStream();
                // The reply is collected into a fixed 1000-byte buffer whose offset serves as the
                // write position while reading.
                Buffer2 buffer = new Buffer2(new byte[1000]);
                do {
                    // Each read asks for at most the space still free, 1000 minus the bytes
                    // already stored; a reply may arrive over several reads.
                    int read = inputStream.read(buffer.data, buffer.offset * -661977895, 1000 - -661977895 * buffer.offset);
                    // At end of stream the offset goes back to zero and readLong decodes the reply
                    // from its first byte; anything after that long is ignored.
                    if (read == -1) {
                        if (guard == -964578897) {
                            throw new IllegalStateException();
                        }
                        buffer.offset = 0;
                        return buffer.readLong(-1955802427);
                    }
                    buffer.offset += 228932457 * read;
                } while (buffer.offset * -661977895 < 1000);
                // A reply that fills all 1000 bytes before end of stream is not decoded, and 0 is
                // returned.
                return 0L;
            } catch (Exception exception) {
                return 0L;
            } finally {
                // Runs on every exit, including the early return and the exception path; either
                // stream may still be null if the failure came before it was opened.
                closeQuietly(writer);
                closeQuietly(inputStream);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "id.ak(" + ')');
        }
    }

    /**
     * Closes a stream while swallowing IOException, so a failing close of the writer does not stop
     * the input stream from being closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    void readBasic(Buffer2 buffer) {
        // Same flag rule as the other readers: 255 means no seed, any other value is the seed's
        // first byte; label and count are read in both cases, the count as an unsigned short from
        // 0 to 65535.
        int flags = Buffer2.readFlagByte(buffer, (byte) -102);
        if (flags != 255) {
            buffer.offset -= 228932457;           // step back over the flag byte
            this.seed = buffer.readLong(1335062652) * 4010211347816854707L;
        }
        this.label = buffer.readTerminatedString(-1165190601);
        this.count = buffer.readUnsignedShort(1279328142) * 1218463723;
    }

    @Override
    void readPlain(Buffer2 buffer) {
        int flags = Buffer2.readFlagByte(buffer, (byte) -18);
        if (flags != 255) {
            buffer.offset -= 228932457;           // step back over the flag byte
            this.seed = buffer.readLong(-165334179) * 4010211347816854707L;
        }
        this.label = buffer.readTerminatedString(1977860755);
        this.count = buffer.readUnsignedShort(607901599) * 1218463723;
    }

    @Override
    void readCompact(Buffer2 buffer) {
        int flags = Buffer2.readFlagByte(buffer, (byte) 6);
        if (flags != 255) {
            buffer.offset -= 228932457;           // step back over the flag byte
            this.seed = buffer.readLong(-295583461) * 4010211347816854707L;
        }
        this.label = buffer.readTerminatedString(86287701);
        this.count = buffer.readUnsignedShort(1507116758) * 1218463723;
    }

    @Override
    void readFrom(Buffer2 buffer, int guard) {
        try {
            int flags = Buffer2.readFlagByte(buffer, (byte) 43);
            if (flags != 255) {
                if (guard >= 1870278714) {
                    return;
                }
                buffer.offset -= 228932457;
                this.seed = buffer.readLong(864927921) * 4010211347816854707L;
            }
            this.label = buffer.readTerminatedString(-1607290497);
            this.count = buffer.readUnsignedShort(1552929484) * 1218463723;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "id.ak(" + ')');
        }
    }

    @Override
    void writeIndexed(ClanSettingsImpl settings, int guard) {
        try {
            // Each write variant passes seed, label and count in this order and differs only in
            // the last byte given to insertEntry.
            settings.insertEntry(this.seed * -2558719364586235269L, this.label, this.count * -1654282045, (byte) -30);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "id.ag(" + ')');
        }
    }

    @Override
    void writeBasic(ClanSettingsImpl settings) {
        settings.insertEntry(this.seed * -2558719364586235269L, this.label, this.count * -1654282045, (byte) -44);
    }

    @Override
    void writeFull(ClanSettingsImpl settings) {
        settings.insertEntry(this.seed * -2558719364586235269L, this.label, this.count * -1654282045, (byte) 98);
    }

    @Override
    void writeCompact(ClanSettingsImpl settings) {
        settings.insertEntry(this.seed * -2558719364586235269L, this.label, this.count * -1654282045, (byte) -22);
    }

    int count;
    long seed;
    String label;
    static final int KIND_TAG = 76;

    /**
     * Writes into Projection.screenX and screenY the screen position of fine coordinates (tileX,
     * tileZ) lifted height above the ground on the given plane, or the off-screen values when the
     * point lies outside the map bounds or too near the camera.
     */
    static void projectToScreen(Scene scene, int tileX, int tileZ, int height, int plane, int crossfadeKind) {
        try {
            int wx = tileX;
            int wz = tileZ;
            // localPixelY is the ground height at the point minus height, so a positive height
            // moves the point to a smaller Y value.
            int localPixelY = ErrorLogger.computeTileHeight(scene, tileX, tileZ, -457350413 * scene.plane, plane, (byte) 2) - height;
            // For a scene that is not top level, the point is mapped into the outer world with
            // projectTilePoint, and the ground height found by queryScene at the tile of the
            // entity that lookupEntity returns for the scene id is added; without that entity the
            // point keeps its local coordinates.
            if (!scene.isTopLevel(-787091592)) {
                if (crossfadeKind == -1297699294) {
                    throw new IllegalStateException();
                }
                Player player = AsyncSecureRandom.defaultWorldView.gameState.lookupEntity(1674941469 * scene.id);
                if (player != null) {
                    if (crossfadeKind == -1297699294) {
                        throw new IllegalStateException();
                    }
                    Vector3 vec = ArrayUtils2.projectTilePoint(scene, tileX, tileZ, -1276154647);
                    wx = (int) vec.x;
                    wz = (int) vec.z;
                    localPixelY += RenderQuality.queryScene(AsyncSecureRandom.defaultWorldView, player.getTileX(-938110694), player.getTileY(189745805), AsyncSecureRandom.defaultWorldView.plane * -457350413, (byte) -102);
                    vec.recycle(1884461458);
                }
            }
            int finalX = wx;
            int finalZ = wz;
            int finalY = localPixelY;
            // Accepted range on both axes runs from 128 up to tileToFine of the map size minus 2.
            // Anything outside is sent to the off-screen values.
            int minX = 128;
            int minZ = 128;
            int maxX = Location.tileToFine(-1334495393 * AsyncSecureRandom.defaultWorldView.sizeX - 2, (byte) 59);
            int maxZ = Location.tileToFine(930798681 * AsyncSecureRandom.defaultWorldView.sizeY - 2, (byte) -37);
            if (finalX >= minX) {
                if (crossfadeKind == -1297699294) {
                    throw new IllegalStateException();
                }
                if (maxX >= finalX) {
                    if (crossfadeKind == -1297699294) {
                        return;
                    }
                    if (finalZ >= minZ && maxZ >= finalZ) {
                        int dx = finalX - SceneState.cameraX * -1223221893;
                        int dy = finalY - OptionSet.cameraZ * 57497381;
                        int dz = finalZ - -1705155239 * MapRegion.cameraY;
                        int pitchSine = Camera.sinTable[-70953483 * FlagsSerializer.cameraPitch];
                        int pitchCosine = Camera.cosTable[FlagsSerializer.cameraPitch * -70953483];
                        int yawSine = Camera.sinTable[-334119141 * SoundEngine.cameraYaw];
                        int yawCosine = Camera.cosTable[SoundEngine.cameraYaw * -334119141];
                        // The first pair of lines turns the camera-relative offset by yaw about
                        // the vertical axis, the second tilts it by pitch; each >> 16 drops the
                        // fixed-point scale of the sine and cosine table entries.
                        int rotX = dz * yawSine + dx * yawCosine >> 16;
                        int rotZ = dz * yawCosine - dx * yawSine >> 16;
                        int rotY = dy * pitchCosine - rotZ * pitchSine >> 16;
                        int camSpace = dy * pitchSine + rotZ * pitchCosine >> 16;
                        // A depth below 50 counts as off-screen, which also keeps the divisions
                        // below away from zero and from negative depths that would flip the
                        // position.
                        if (camSpace >= 50) {
                            if (crossfadeKind == -1297699294) {
                                throw new IllegalStateException();
                            }
                            // Perspective divide centred on the viewport. Example with effective
                            // values rotX 100, view scale 512, depth 400 and width 765: 100 * 512
                            // / 400 + 765 / 2 = 128 + 382 = 510, which is then stored through the
                            // trailing multiplier.
                            Projection.screenX = (rotX * (client.viewScale * 1597877631) / camSpace + client.viewportWidth * -1916219671 / 2) * 143277501;
                            Projection.screenY = (rotY * (client.viewScale * 1597877631) / camSpace + client.viewportHeight * 607679773 / 2) * 1067093745;
                            return;
                        }
                        Projection.screenX = -143277501;
                        Projection.screenY = -1067093745;
                        return;
                    }
                }
            }
            Projection.screenX = -143277501;
            Projection.screenY = -1067093745;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "id.as(" + ')');
        }
    }

    /**
     * In-place quicksort of keys[lo..hi], both ends inclusive, into ascending order; every swap is
     * mirrored in values so each object stays beside its key, and ranges with lo >= hi return at
     * once.
     */
    public static void sortParallel(int[] keys, Object[] values, int lo, int hi, byte guard) {
        try {
            if (lo < hi) {
                if (guard <= 1) {
                    return;
                }
                // The middle element is the pivot; it is parked at hi during partitioning and
                // moved to store at the end, so the loop never compares it with itself.
                int mid = (hi + lo) / 2;
                int store = lo;
                int pivot = keys[mid];
                keys[mid] = keys[hi];
                keys[hi] = pivot;
                Object pivotValue = values[mid];
                values[mid] = values[hi];
                values[hi] = pivotValue;
                int tieFlag;
                // The comparison keys[j] < pivot + (j & flag) also counts keys equal to the pivot
                // as smaller at odd j, spreading runs of equal keys across both sides. flag is 0
                // for an Integer.MAX_VALUE pivot because pivot + 1 would overflow to
                // Integer.MIN_VALUE and nothing would compare smaller.
                if (pivot != Integer.MAX_VALUE) {
                    tieFlag = 1;
                } else {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    tieFlag = 0;
                }
                int flag = tieFlag;
                for (int j = lo; j < hi; j++) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    // Example: keys {5, 5, 5, 5} with lo 0 and hi 3 take the pivot from index 1;
                    // only j = 1 passes 5 < 6, so store ends at 1 and the recursion splits into
                    // [0, 0] and [2, 3] rather than one side of three.
                    if (keys[j] < pivot + (j & flag)) {
                        if (guard <= 1) {
                            throw new IllegalStateException();
                        }
                        int tmpKey = keys[j];
                        keys[j] = keys[store];
                        keys[store] = tmpKey;
                        Object tmpValue = values[j];
                        values[j] = values[store];
                        values[store++] = tmpValue;
                    }
                }
                // The pivot goes to store: every key before store passed the comparison, and every
                // key from store + 1 to hi did not.
                keys[hi] = keys[store];
                keys[store] = pivot;
                values[hi] = values[store];
                values[store] = pivotValue;
                sortParallel(keys, values, lo, store - 1, (byte) 88);
                sortParallel(keys, values, 1 + store, hi, (byte) 84);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "id.al(" + ')');
        }
    }
}

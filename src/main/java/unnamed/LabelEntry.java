/*
 * Holds one channel entry read from a Buffer2: a label string and, only when the label is
 * non-null, a var int that is read and discarded followed by two signed bytes kept in rankFlags
 * and channelType. The four read methods share that layout and differ only in which string read
 * call they use. The copy and write methods push the label into a ClanChannelModel's name and, for
 * a non-null label, the two bytes into its rankFlags and type. decodeTerrain is a separate static
 * decoder that walks a delta-coded tile list and hands each in-bounds tile to CacheFile.applyTile.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class LabelEntry extends ClanAction {

	static final int DEFAULT_SIZE = 46;

	public static final int MAX_LABEL = 72;
	public static final int BUFFER_LIMIT = 16384;

	final ClanActionRegistry registry;

	byte rankFlags;
	byte channelType;
	String label;

	public static final int TYPE_SHORT = 17;
	public static final int TYPE_LONG = 44;

	@Override
	void readLabel(Buffer2 buf, int i) {
		try {
			// A null label ends the read right after the string, so the var int and both bytes are
			// consumed only for a non-null label and the stream position afterwards depends on it.
			label = buf.readStringNullTerminated(61863779);
			if (null != label) {
				if (i != 142218418) {
					throw new IllegalStateException();
				}
				Buffer2.readVarInt(buf, (byte) -29);
				rankFlags = buf.readSignedByte(699243610);
				channelType = buf.readSignedByte(1194818027);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "iv.ak(" + ')');
		}
	}

	LabelEntry(ClanActionRegistry registry) {
		this.registry = registry;
	}

	@Override
	void readLabelPacked(Buffer2 buf) {
		label = buf.readString(-336657760);
		if (null != label) {
			Buffer2.readVarInt(buf, (byte) -85);
			rankFlags = buf.readSignedByte(-2000012381);
			channelType = buf.readSignedByte(207975166);
		}
	}

	@Override
	void readLabelBounds(Buffer2 buf) {
		label = buf.readStringNullTerminated(1860678373);
		if (null != label) {
			Buffer2.readVarInt(buf, (byte) -9);
			rankFlags = buf.readSignedByte(-829839535);
			channelType = buf.readSignedByte(-1908284796);
		}
	}

	@Override
	void copyTo(ClanChannelModel ccm, byte i) {
		try {
			// The name is copied even when null, and in that case the model's existing rankFlags
			// and type are left untouched.
			ccm.name = label;
			if (null != label) {
				if (i >= 100) {
					throw new IllegalStateException();
				}
				ccm.rankFlags = rankFlags;
				ccm.type = channelType;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "iv.ag(" + ')');
		}
	}

	@Override
	void readLabelCompact(Buffer2 buf) {
		label = buf.readStringNullTerminated(1963639987);
		if (null != label) {
			Buffer2.readVarInt(buf, (byte) 56);
			rankFlags = buf.readSignedByte(312589474);
			channelType = buf.readSignedByte(80861255);
		}
	}

	@Override
	void writeLabel(ClanChannelModel ccm) {
		ccm.name = label;
		if (null != label) {
			ccm.rankFlags = rankFlags;
			ccm.type = channelType;
		}
	}

	@Override
	void writeLabelSmall(ClanChannelModel ccm) {
		ccm.name = label;
		if (null != label) {
			ccm.rankFlags = rankFlags;
			ccm.type = channelType;
		}
	}

	public static InputStream getInputStream(AppletHost host) throws IOException {
		// Any IOException from the host's TLS client protocol passes straight to the caller.
		return host.tlsClientProtocol.getInputStream();
	}

	@Override
	void writeLabelLarge(ClanChannelModel ccm) {
		ccm.name = label;
		if (null != label) {
			ccm.rankFlags = rankFlags;
			ccm.type = channelType;
		}
	}

	static final void decodeTerrain(Scene scene, byte[] data, int baseX, int baseY, int guard) {
		try {
			Buffer2 buffer = new Buffer2(data);
			// Cell keys are delta-coded from -1, so a first delta of 1 gives key 0 and a following
			// delta of 3 gives key 3.
			int cellKey = -1;
			while (true) {
				int cellDelta = buffer.readBigSmart((byte) 101);
				// A zero delta ends the whole data, not just the current cell.
				if (cellDelta == 0) {
					if (guard <= -1519464882) {
						return;
					}
					return;
				}
				cellKey += cellDelta;
				// Positions restart at zero for each cell and are also delta-coded; each delta is
				// stored one higher so that zero can end the cell's list.
				int packed = 0;
				while (true) {
					int packedDelta = buffer.readBigSmartAlt((byte) -41);
					if (0 == packedDelta) {
						if (guard <= -1519464882) {
							throw new IllegalStateException();
						}
						break;
					}
					packed += packedDelta - 1;
					// packed holds x in bits 0-5, y in bits 6-11 and the plane above them; for
					// example 4293 (1*4096 + 3*64 + 5) gives localX 5, localY 3 and plane 1.
					int localX = packed & 0x3f;
					int localY = packed >> 6 & 0x3f;
					int plane = packed >> 12;
					// info is read before the bounds checks, so a skipped entry still consumes its
					// bytes and decoding stays aligned.
					int info = Buffer2.readVarInt(buffer, (byte) -61);
					// For example info 22 gives shape 5 and rotation 2.
					int shape = info >> 2;
					int rotation = info & 3;
					int tileX = localY + baseX;
					int tileY = baseY + localX;
					// Tiles at index 0 and in the last two rows of each axis of scene.tiles[0] are
					// skipped.
					if (tileX > 0) {
						if (guard <= -1519464882) {
							throw new IllegalStateException();
						}
						if (tileY > 0) {
							if (guard <= -1519464882) {
								throw new IllegalStateException();
							}
							if (tileX < scene.tiles[0].length - 2) {
								if (guard <= -1519464882) {
									return;
								}
								if (tileY < scene.tiles[0][0].length - 2) {
									if (guard <= -1519464882) {
										return;
									}
									int tilePlane = plane;
									// When bit 2 of the tile's flags on level 1 is set, the
									// overlay comes from one level lower, while applyTile still
									// gets the unreduced plane; a level below zero gets no
									// overlay.
									if (2 == (scene.tileFlags[1][tileX][tileY] & 2)) {
										tilePlane--;
									}
									Overlay overlay = null;
									if (tilePlane >= 0) {
										if (guard <= -1519464882) {
											return;
										}
										if (scene.overlays != null) {
											if (guard <= -1519464882) {
												throw new IllegalStateException();
											}
											overlay = scene.overlays[tilePlane];
										}
									}
									CacheFile.applyTile(scene, plane, tileX, tileY, cellKey, rotation, shape, overlay, (byte) 19);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "iv.al(" + ')');
		}
	}
}

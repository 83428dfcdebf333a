/*
 * Wraps a scheme name, with shared "Basic" and "Bearer" instances, and holds unrelated static
 * helpers: an HSL-to-packed-RGB converter, an archive lookup that resolves a group id and then a
 * file id before loading, and two accessors that scale a stored field by a constant. Runtime
 * exceptions in the wrapped methods are rethrown through ErrorWrapper.wrap with a short tag.
 */
package unnamed;

public class AuthScheme {

	static final AuthScheme BEARER;

	static final AuthScheme BASIC = new AuthScheme("Basic");

	final String name;

	static final int CODE_SIZE = 8;

	static final int CODE_LIMIT = 40;

	public static final int TYPE_PLAIN = 2;

	static {
		BEARER = new AuthScheme("Bearer");
	}

	public static int hashOf(WorldMapRegion2 worldMapRegion) {
		return 2115450829 * worldMapRegion.bounds.minX;
	}

	String getSchemeName(byte guard) {
		try {
			return this.name;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qj.ak(" + ')');
		}
	}

	public static int decodeFlags(LocShape shape) {
		return shape.colour * -1325068223;
	}

	/**
	 * Takes hue a, saturation b and lightness c, each expected in 0..1. With b equal to 0, every
	 * channel is c, so c = 0.5 gives 128 per channel and 0x808080.
	 */
	public static final int hslToRgb(double a, double b, double c) {
		try {
			double red = c;
			double green = c;
			double blue = c;
			if (0.0D != b) {
				double q;
				if (c < 0.5D) {
					q = c * (b + 1.0D);
				} else {
					q = c + b - b * c;
				}

				// q and p bound the channel range. Red reads the hue shifted a third forward and
				// blue a third back; each then rises below 1/6, holds at q below 1/2, falls below
				// 2/3, and holds at p after.
				double p = c * 2.0D - q;
				double redHue = 0.3333333333333333D + a;
				if (redHue > 1.0D) {
					redHue -= 1.0D;
				}

				double greenHue = a;
				double blueHue = a - 0.3333333333333333D;
				if (blueHue < 0.0D) {
					blueHue += 1.0D;
				}

				if (redHue * 6.0D < 1.0D) {
					red = redHue * ((q - p) * 6.0D) + p;
				} else if (redHue * 2.0D < 1.0D) {
					red = q;
				} else if (redHue * 3.0D < 2.0D) {
					red = 6.0D * ((0.6666666666666666D - redHue) * (q - p)) + p;
				} else {
					red = p;
				}

				if (6.0D * greenHue < 1.0D) {
					green = p + (q - p) * 6.0D * greenHue;
				} else if (2.0D * greenHue < 1.0D) {
					green = q;
				} else if (greenHue * 3.0D < 2.0D) {
					green = 6.0D * ((0.6666666666666666D - greenHue) * (q - p)) + p;
				} else {
					green = p;
				}

				if (blueHue * 6.0D < 1.0D) {
					blue = p + blueHue * (6.0D * (q - p));
				} else if (blueHue * 2.0D < 1.0D) {
					blue = q;
				} else if (3.0D * blueHue < 2.0D) {
					blue = p + (q - p) * (0.6666666666666666D - blueHue) * 6.0D;
				} else {
					blue = p;
				}
			}
			// Each channel is scaled by 256 and truncated, then placed as red in bits 16-23, green
			// in 8-15 and blue in 0-7.
			int rgb = (int) (blue * 256.0D) + (((int) (256.0D * green) << 8) + ((int) (red * 256.0D) << 16));
			return rgb;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qj.ak(" + ')');
		}
	}

	/**
	 * Returns null when the group/entry pair is absent and partition is below 1. The group id is
	 * resolved first because the file id lookup takes it.
	 */
	public static ArchiveEntry[] lookupValues(Archive archive, String groupHash, String entryHash, byte partition) {
		try {
			boolean isGroup = archive.hasEntry(groupHash, entryHash, (byte) -81);
			if (!isGroup) {
				if (partition >= 1) {
					throw new IllegalStateException();
				}
				return null;
			}

			int groupId = Archive.getGroupId(archive, groupHash, (byte) 1);
			int fileId = archive.getFileId(groupId, entryHash, -792008869);

			return ArchiveEntryLoader.load(archive, groupId, fileId, 321423357);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qj.ah(" + ')');
		}
	}

	String getName() {
		return name;
	}

	String getDisplayName() {
		return name;
	}

	AuthScheme(String name) {
		this.name = name;
	}
}

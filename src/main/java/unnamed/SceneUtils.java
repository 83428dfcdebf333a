/*
 * Groups static helpers: a check that an item definition's referenced files load from the archive,
 * a factory for a builder tied to a component, a float read from a buffer's raw int bits, and a
 * 24-byte write at the start of a shared file.
 */
package unnamed;

public class SceneUtils {

	public int baseX;

	public int baseY;

	public static Archive cache;

	public static final int PLANE_COUNT = 1;

	public int flags;

	static final float DEFAULT_SIZE = 200.0F;

	public static boolean isReachable(ItemDefinition ctx, int findPath, ItemDef objectRef) {
		// Deliberately throws a NullPointerException on null input.
		if (ctx == null) {
			ctx.getHaPrice();
		}

		int flagsX = -1851128794 * ctx.primaryId;
		int flagsY = ctx.secondaryId * 1535670989;
		// A findPath of 1 picks the alternate id pair, and an override from objectRef then
		// replaces only flagsX.
		if (findPath == 1) {
			flagsX = -1054668202 * ctx.alternatePrimaryId;
			flagsY = 676732571 * ctx.alternateSecondaryId;
		}

		if (null != objectRef && objectRef.hasOverride(findPath, 128357254)) {
			flagsX = objectRef.getOverride(findPath, (byte) 0);
		}

		// A flagsX of -1 returns true without touching the archive; otherwise both files must
		// load, and a flagsY of -1 skips only the second load.
		if (-1 == flagsX) {
			return true;
		} else {
			boolean reachable = true;
			if (!ArchiveHolder.archive.tryLoadFile(flagsX, 0, -2010081224)) {
				reachable = false;
			}

			if (-1 != flagsY && !ArchiveHolder.archive.tryLoadFile(flagsY, 0, 1419425780)) {
				reachable = false;
			}

			return reachable;
		}
	}

	SceneUtils() {
	}

	static ScriptEventBuilderImpl createRecord(Component2 source, int dummy) {
		try {
			ScriptEventBuilderImpl builder = new ScriptEventBuilderImpl();
			builder.source = source;
			return builder;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ln.ak(" + ')');
		}
	}

	public static float readFloat(Buffer2 buffer) {
		// Deliberately throws a NullPointerException on null input.
		if (buffer == null) {
			buffer.validate();
		}

		return Float.intBitsToFloat(Buffer2.readInt(buffer, (byte) -72));
	}

	public static void writeData(Buffer2 buffer, int offset, byte dummy) {
		try {
			if (null != ResourcePaths.file) {
				if (dummy <= 0) {
					throw new IllegalStateException();
				}

				try {
					ResourcePaths.file.seek(0L);
					ResourcePaths.file.writeData(buffer.data, offset, 24, 1997494798);
				} catch (Exception e) {
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ln.ah(" + ')');
		}
	}

}

package unnamed;

public class RenderUtils extends AnimBase {

	static final int FLAG_A = 4;

	static final int FLAG_C = 4;

	static final int FLAG_B = 32;

	public static ObjectCache spriteCache;

	static {
		spriteCache = new ObjectCache(64);
	}

	/**
	 * Static holder only, so the constructor always throws.
	 */
	RenderUtils() throws Throwable {
		throw new Error();
	}

	static int computeFlags(int var0, ScriptContext var1, boolean var2, byte var3) {
		try {
			// Always returns 2, whatever the arguments.
			return 2;
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("oa.cv(").append(')').toString());
		}
	}

	public static void blitPixels(Camera var0, int[] var1, float[] var2, int var3, int var4, float var5) {
		if(var0 == null) {
			var0.drawGradient(var1, var3, var3, var3, var3, var3, var5, var5, var5, var5);
		}

		// var4 selects one of the rasterizer's buffers. The last argument is interpolated from
		// var2[var3] and var5.
		var0.blendPixels(var1, var2, var3, var0.buffers[var4], var5, Camera.interpolate(var2[var3], var5));
	}
}

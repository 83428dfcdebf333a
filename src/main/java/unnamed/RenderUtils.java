/*
 * Static helpers with a shared sprite cache. The constructor throws Error, so the class is used
 * only through its static members.
 */
package unnamed;

public class RenderUtils extends AnimBase {

	static final int FLAG_A = 4;

	static final int FLAG_C = 4;

	static final int FLAG_B = 32;

	public static ObjectCache spriteCache;

	static {
		// Built with size 64 when the class loads, and shared by every user of spriteCache.
		spriteCache = new ObjectCache(64);
	}

	RenderUtils() throws Throwable {
		throw new Error();
	}

	static int computeFlags(int opcode, ScriptContext context, boolean flag, byte guard) {
		try {
			return 2;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("oa.cv(").append(')').toString());
		}
	}

	public static void blitPixels(Camera camera, int[] target, float[] depths, int index, int bufferIndex, float z) {
		if(camera == null) {
			camera.drawGradient(target, index, index, index, index, index, z, z, z, z);
		}

		// bufferIndex selects one of the rasterizer's buffers. The last argument is interpolated from
		// depths[index] and z.
		camera.blendPixels(target, depths, index, camera.buffers[bufferIndex], z, Camera.interpolate(depths[index], z));
	}
}

/*
 * Holds a point in three scaled int fields and answers every LocationEntity getter from them.
 * getX, getSceneX, getSceneY, getRegionX and getRegionY return x; getChunkX, getChunkY, getSceneZ
 * and getXOffset return y; getY, getPlane and getZ return z. The setters store sceneX and sceneY
 * after Location.tileCentreToFine, and getWorldView and getCameraFocus return null.
 */
package unnamed;

import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;

public class Position2 implements LocationEntity {
	int x;
	int y;
	int z;
	static final int LIMIT = 6;

	@Override
	public int getY(int dummy) {
		try {
			return 1068595693 * this.z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xp.ak(" + ')');
		}
	}

	public void setPosition(int plane, int sceneX, int sceneY, byte dummy) {
		try {
			// Both coordinates pass through Location.tileCentreToFine before storing, so the full scene
			// coordinate is not kept.
			this.x = Location.tileCentreToFine(sceneX, 856085381) * 132499061;
			this.y = Location.tileCentreToFine(sceneY, 1613893126) * -1101245023;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xp.ag(" + ')');
		}
	}

	@Override
	public int getRegionY() {
		return -2022614563 * this.x;
	}

	@Override
	public int getXOffset(int dummy) {
		try {
			return this.y * -459485599;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xp.dj(" + ')');
		}
	}

	/**
	 * Static form of setPosition; it stores the same tileCentreToFine results into the given
	 * position.
	 */
	public static void setPositionStatic(Position2 position, int plane, int sceneX, int sceneY) {
		if (position == null) {
			position.getSceneX();
		}

		position.x = Location.tileCentreToFine(sceneX, 1713413189) * 132499061;
		position.y = Location.tileCentreToFine(sceneY, 2037729061) * -1101245023;
	}

	@Override
	public WorldView getWorldView() {
		return null;
	}

	@Override
	public int getChunkX() {
		return this.y * -459485599;
	}

	@Override
	public float getXFloat() {
		// The float getters convert the same int as the int getters, so they never carry a
		// fraction.
		return (float) (this.x * -2022614563);
	}

	@Override
	public int getX() {
		return this.x * -2022614563;
	}

	@Override
	public float getYFloat() {
		return (float) (this.y * -459485599);
	}

	@Override
	public int getPlane() {
		return this.z * 1068595693;
	}

	@Override
	public int getSceneX() {
		return this.x * -2022614563;
	}

	@Override
	public int getZ() {
		return this.z * 1068595693;
	}

	public void setPosition(int plane, int sceneX, int sceneY) {
		this.x = Location.tileCentreToFine(sceneX, -1375160378) * 132499061;
		this.y = Location.tileCentreToFine(sceneY, -846991999) * -1101245023;
	}


	@Override
	public int getSceneZ() {
		return this.y * -459485599;
	}

	@Override
	public LocalPoint getCameraFocus() {
		return null;
	}

	@Override
	public int getSceneY(int dummy) {
		try {
			return this.x * -2022614563;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xp.dp(" + ')');
		}
	}

	@Override
	public int getChunkY() {
		return this.y * -459485599;
	}

	public void setPosition3(int plane, int sceneX, int sceneY) {
		// Delegates to the setter that wraps exceptions.
		this.setPosition(plane, sceneX, sceneY, (byte) -26);
	}

	public void setPosition2(int plane, int sceneX, int sceneY) {
		this.x = Location.tileCentreToFine(sceneX, -41154368) * 132499061;
		this.y = Location.tileCentreToFine(sceneY, -2142166305) * -1101245023;
	}

	@Override
	public int getRegionX() {
		return -2022614563 * this.x;
	}

	/**
	 * Sets the flag on lighting; no Position2 state is touched.
	 */
	public static void setEnabled(LightingHelper lighting, boolean enabled) {
		if (lighting == null) {
			lighting.flush();
		}

		lighting.enabled = enabled;
	}
}

/*
 * Coordinate getters an entity offers to the camera-focus API, some taking an extra int argument.
 */
package unnamed;

import net.runelite.api.CameraFocusableEntity;

public interface LocationEntity extends CameraFocusableEntity {

	public int getY(int dummy);

	/**
	 * The three defaults call the int-argument getters with fixed arguments, so implementers only
	 * supply the abstract forms.
	 */
	public default int getZDefault() {
		return this.getSceneY(527100376);
	}

	public default int getXOffsetDefault() {
		return this.getXOffset(189745805);
	}

	public int getChunkX();

	int getX();

	public float getYFloat();

	public float getXFloat();

	public int getRegionX();

	public int getSceneZ();

	public int getSceneY(int dummy);

	public default int getYDefault() {
		return this.getY(-1615592074);
	}

	public int getPlane();

	public int getZ();

	public int getSceneX();

	public int getChunkY();

	public int getRegionY();

	public int getXOffset(int dummy);
}

/*
 * Holds four integers in multiplied form: the constructor multiplies each argument by one
 * constant, and every getter multiplies the field by another before returning it. Also carries
 * static helpers for a depth-tested pixel plot, negating three vector components and sleeping.
 */
package unnamed;

public class Rectangle {
	
	/**
	 * The fields hold multiplied values, so read them only through the getters or with the same
	 * multiplier those getters use.
	 */
	int left;
	int top;
	int right;
	int offsetZ;
	
	public static final int SIZE = 0x24;
	public static final int PADDING = 0x4;
	
	int getRight(){
		return -357565657 * right;
	}
	
	/**
	 * Like the plain getters, but rethrows any runtime exception wrapped with a location tag; the
	 * argument is ignored.
	 */
	int getLeftChecked(int ignored)
			{
		try{
			
			return left * -1360903697;
			
		} catch(final RuntimeException exception) {

			throw ErrorWrapper.wrap(exception, "dg.ak(" + ')');

		}
	}
	
	int getTopChecked(int ignored)
			{
		try{
			
			return top * -1738075975;
			
		} catch(final RuntimeException exception) {

			throw ErrorWrapper.wrap(exception, "dg.ag(" + ')');

		}

	}

	/**
	 * The last argument is the result of Camera.compareDepth on the stored depth at row and the
	 * new depth lerpZ; row indexes both arrays, so it must be in range for each.
	 */
	public static void applyRasterRow(Camera rasterizer, int[] pixels, float[] depths, int row, 
			int color, float lerpZ) {
		if(rasterizer == null) {
			rasterizer.plotPixel(pixels, depths, row, color, lerpZ, false);
			return;
		}
		
		rasterizer.plotPixel(pixels, depths, row, color, lerpZ, Camera.compareDepth(depths[row], lerpZ));
	}
	
	int getRightChecked(int ignored)
			{
		try{
			
			return right * -357565657;
			
		} catch(final RuntimeException exception) {

			throw ErrorWrapper.wrap(exception, "dg.az(" + ')');

		}
	}
	
	int getTop(){
		return top * -1738075975;
	}
	
	int getLeftValue(){
		return left * -1360903697;
	}
	
	int getLeftAlt(){
		return left * -1360903697;
	}
	
	public static void negateVector(Matrix3 quaternion) {
		quaternion.x = -quaternion.x;
		quaternion.y = -quaternion.y;
		quaternion.z = -quaternion.z;
	}
	
	int getOffsetZChecked(byte ignored)
			{
		try{
			
			return offsetZ * -687297493;
			
		} catch(final RuntimeException exception) {

			throw ErrorWrapper.wrap(exception, "dg.av(" + ')');

		}
	}
	
	Rectangle(int left, int top, int right, int offsetZ) {
		this.left = left * 334171407;
		this.top = 1 * -351275639 * top;
		this.right = -1871723369 * right;
		this.offsetZ = -846286205 * offsetZ;
	}

	int getLeftBase(){
		return left * -1360903697;
	}
	
	int getTopBase(){
		return top * -1738075975;
	}
	
	int getOffsetZ(){
		return offsetZ * -687297493;
	}

	/**
	 * Pauses for the given number of milliseconds; a multiple of ten is
	 * split into two pauses.
	 */
	public static final void sleepMillis(long pauseTime){
		try{
			// Zero or negative times return without pausing.
			if (pauseTime <= 0L){
				return;
			}
			// For example, 30 becomes a pause of 29 then one of 1, while 25 is a single pause of
			// 25.
			if (pauseTime % 10L == 0L){
				NodeTable.pause(pauseTime - 1L);
				NodeTable.pause(1L);
			}else{
				NodeTable.pause(pauseTime);
			}
		}catch (RuntimeException e){
			throw ErrorWrapper.wrap(e, "dg.ak(" + ')');
		}
	}

}

/*
 * Holds a four-corner quad, a base point and an extent, filled from a Grid and recycled through a
 * shared static pool. The readFromBuffer variants map an offset to one of sixteen grid slots and
 * add that slot's base and corner offsets to the given x and y. Base and extent are stored
 * multiplied by one constant and the getters multiply by another to read them back, so writes and
 * reads must stay paired. Every path that returns a quad to the pool holds the lock on the POOL
 * array while it checks the count and stores the quad.
 */
package unnamed;

import java.util.Arrays;

public class PooledQuad {

    /**
     * Written as a product with 198997341 and read back through -862353675 in getBaseY,
     * getBaseYAlt and getBaseYOf.
     */
    int baseY;

    /**
     * The corner arrays always have four entries; an index outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    final int[] xs = new int[4];

    int baseX;

    final int[] ys = new int[4];

    /**
     * Written as grid.extent times -1110392535 and read back by multiplying with 1308191513.
     */
    int extent;

    // Shared pool of recycled quads; the count and capacity are kept in scaled form.
    public static final PooledQuad[] POOL = new PooledQuad[1279477392 * -875258919];
    static final int POOL_CAPACITY = 1279477392;
    public static int poolCount = 0;

    /**
     * The quad is stored only while the scaled count is below the scaled capacity; once the pool
     * is full it is dropped silently. The compound assignment updates poolCount first, so the
     * write lands one below the new scaled count. A mode of 1 throws IllegalStateException while
     * the lock is held, and the catch rethrows it wrapped with this method's tag.
     */
    public void returnToPool(byte mode)
    {
		try {
        		synchronized (POOL){
			if (-2124815753 * poolCount < POOL_CAPACITY * -875258919) {
                		if (mode == 1) {
                    			throw new IllegalStateException();
				}
                		POOL[(poolCount -= 235759801) * -2124815753 - 1] = this;
            		}
        		}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vv.ak(").append(')').toString());
		}
    }

	/**
	 * The grid's extent is copied first, then one slot index picks all five offsets, so the base
	 * and the four corners always come from the same slot.
	 */
	public void readFromBuffer(Grid grid, int x, int y, int offset) {
		extent = -1110392535 * grid.extent;

		int shifted = offset;
		shifted += 64;
		// Masking keeps the sum within 0..2047 for any int, negatives included, so the index is
		// always 0..15. For example, offset 200 gives 264, then 264, then slot 2; offset 2000
		// gives 2064, then 16, then slot 0.
		int index = (shifted & 0x7ff) / 128;

		baseX = (x + Grid.getBaseOffsetX(grid, index, 2129182787)) * 1326994251;
		baseY = (y + grid.getBaseOffsetY(index, (byte) -52)) * 198997341;
		xs[0] = x + grid.getCornerX(index, 0, 623340727);
		ys[0] = y + Grid.getCornerY(grid, index, 0, -1239503388);
		xs[1] = x + grid.getCornerX(index, 1, 212385359);
		ys[1] = y + Grid.getCornerY(grid, index, 1, -1639109683);
		xs[2] = x + grid.getCornerX(index, 2, -231967687);
		ys[2] = y + Grid.getCornerY(grid, index, 2, -1517138623);
		xs[3] = x + grid.getCornerX(index, 3, -1662274941);
		ys[3] = y + Grid.getCornerY(grid, index, 3, -1417129658);
	}

    /**
     * Any failure, such as an index outside 0..3, is rethrown through ErrorWrapper tagged with
     * this method. The byte argument is never read.
     */
    public int getX(int index, byte unused)
    {
		try {
        		return xs[index];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vv.az(").append(')').toString());
		}
    }

    public int getY(int index, byte unused)
    {
		try {
        		return ys[index];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vv.av(").append(')').toString());
		}
	}

    int getBaseX(byte unused)
    {
		try {
        		return -1788928413 * baseX;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vv.ae(").append(')').toString());
		}
	}

	/**
	 * Unscales the entry's size and reports whether it has reached 128.
	 */
	public static boolean isWide(IntList entry) {
		return entry.size * -1439754433 >= 128;
	}

	int getBaseY(int unused) {
		try {
        		return -862353675 * baseY;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vv.ah(").append(')').toString());
		}
	}

	public int getYAt(int index) {
		return ys[index];
	}

	/**
	 * Uses the same slot mapping as readFromBuffer, but any RuntimeException from the Grid calls
	 * comes back wrapped by ErrorWrapper. The flags argument is never read.
	 */
	public void readFromBufferShort(Grid grid, int x, int y, int offset, short flags) {
		try {
			extent = -1110392535 * grid.extent;

			int shifted = offset;
			shifted += 64;
			int index = (shifted & 0x7ff) / 128;

			baseX = (x + Grid.getBaseOffsetX(grid, index, 404295365)) * 1326994251;
			baseY = (y + grid.getBaseOffsetY(index, (byte) -34)) * 198997341;
			xs[0] = x + grid.getCornerX(index, 0, 978887814);
			ys[0] = y + Grid.getCornerY(grid, index, 0, -1343641691);
			xs[1] = x + grid.getCornerX(index, 1, 1278501118);
			ys[1] = y + Grid.getCornerY(grid, index, 1, -2034067163);
			xs[2] = x + grid.getCornerX(index, 2, 892595272);
			ys[2] = y + Grid.getCornerY(grid, index, 2, -1503962148);
			xs[3] = x + grid.getCornerX(index, 3, 97309122);
			ys[3] = y + Grid.getCornerY(grid, index, 3, -1207677258);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vv.ay(").append(')').toString());
		}
	}

	/**
	 * Same capacity check and store as returnToPool, without the mode check and without error
	 * wrapping. returnToPoolLinked and returnToPoolSelf have this same body.
	 */
	public void returnToPoolUnchecked() {
		synchronized (POOL) {
			if (-2124815753 * poolCount < POOL_CAPACITY * -875258919) {
				POOL[(poolCount -= 235759801) * -2124815753 - 1] = this;
			}
		}
	}

	/**
	 * A null argument returns before the pool lock is taken, so nothing is stored.
	 */
	public static void returnToPoolStatic(PooledQuad pooled) {
		if (pooled == null) {
			return;
		}

		synchronized (POOL) {
			if (-2124815753 * poolCount < POOL_CAPACITY * -875258919) {
				POOL[(poolCount -= 235759801) * -2124815753 - 1] = pooled;
			}
		}
	}

	public void returnToPoolLinked() {
		synchronized (POOL) {
			if (-2124815753 * poolCount < POOL_CAPACITY * -875258919) {
				POOL[(poolCount -= 235759801) * -2124815753 - 1] = this;
			}
		}
	}

	public int getYSlot(int index) {
		return ys[index];
	}

	/**
	 * Zero multiplied by any constant is still zero, so the reset fields read back as zero through
	 * the scaled getters too.
	 */
	public void clear()
	{
		baseX = 0;

		baseY = 0;

		extent = 0;

		Arrays.fill(this.xs, 0);

		Arrays.fill(this.ys, 0);
	}

	int getExtent(int unused)
	{
		try {
        		return 1308191513 * extent;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vv.aw(").append(')').toString());
		}
	}

	public void readFromBufferPlain(Grid grid, int x, int y, int offset) {
		extent = -1110392535 * grid.extent;

		int shifted = offset;
		shifted += 64;
		int index = (shifted & 0x7ff) / 128;

		baseX = (x + Grid.getBaseOffsetX(grid, index, -1729104441)) * 1326994251;
		baseY = (y + grid.getBaseOffsetY(index, (byte) -22)) * 198997341;
		xs[0] = x + grid.getCornerX(index, 0, -1878347659);
		ys[0] = y + Grid.getCornerY(grid, index, 0, -1519714396);
		xs[1] = x + grid.getCornerX(index, 1, -1482193698);
		ys[1] = y + Grid.getCornerY(grid, index, 1, -2010778490);
		xs[2] = x + grid.getCornerX(index, 2, 1314536729);
		ys[2] = y + Grid.getCornerY(grid, index, 2, -1991282160);
		xs[3] = x + grid.getCornerX(index, 3, -933293806);
		ys[3] = y + Grid.getCornerY(grid, index, 3, -1380400897);
	}

	public int getYByIndex(int index) {
		return ys[index];
	}

	/**
	 * Same reset as clear, with any RuntimeException rethrown tagged for this method.
	 */
	public void clearAll(int unused)
	{
		try {
        		this.baseX = 0;
			this.baseY = 0;
			this.extent = 0;
			Arrays.fill(this.xs, 0);
			Arrays.fill(this.ys, 0);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vv.ag(").append(')').toString());
		}
	}

	public int getXAt(int index) {
		return xs[index];
	}

	int getBaseYAlt() {
		return -862353675 * baseY;
	}

	int getExtentAlt()
	{
		return 1308191513 * extent;
	}

	int getExtentValue()
	{
		return 1308191513 * extent;
	}

	/**
	 * Same slot mapping and corner fill as readFromBuffer.
	 */
	public void readFromBufferAlt(Grid grid, int x, int y, int offset) {
		extent = -1110392535 * grid.extent;

		int shifted = offset;
		shifted += 64;
		int index = (shifted & 0x7ff) / 128;

		baseX = (x + Grid.getBaseOffsetX(grid, index, -164487453)) * 1326994251;
		baseY = (y + grid.getBaseOffsetY(index, (byte) 43)) * 198997341;

		xs[0] = x + grid.getCornerX(index, 0, 135963315);
		ys[0] = y + Grid.getCornerY(grid, index, 0, -1221687165);
		xs[1] = x + grid.getCornerX(index, 1, -1004914609);
		ys[1] = y + Grid.getCornerY(grid, index, 1, -1345190078);
		xs[2] = x + grid.getCornerX(index, 2, -1565995908);
		ys[2] = y + Grid.getCornerY(grid, index, 2, -1994118611);
		xs[3] = x + grid.getCornerX(index, 3, -598502611);
		ys[3] = y + Grid.getCornerY(grid, index, 3, -2005996905);
	}

	public static int getBaseYOf(PooledQuad pooled) {
		return -862353675 * pooled.baseY;
	}

	public void returnToPoolSelf() {
		synchronized (POOL) {
			if (-2124815753 * poolCount < POOL_CAPACITY * -875258919) {
				POOL[(poolCount -= 235759801) * -2124815753 - 1] = this;
			}
		}
	}
}

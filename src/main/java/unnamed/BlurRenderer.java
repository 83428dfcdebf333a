/*
 * Renders a density image from queued points. Points go into fixed 2048-slot coordinate arrays,
 * and blurPoints then adds a cached Gaussian kernel into a target Sprite2's pixel array around
 * each point's scaled position, clipping each addition to the target. It finally turns every
 * summed pixel into an opaque palette colour. Kernels are built lazily per radius and kept in
 * kernelCache, and workRect is reused across points. The palette is static and each constructor
 * rebuilds it, so all instances share the newest one.
 */
package unnamed;

import java.util.HashMap;

public class BlurRenderer {

	/**
	 * Parallel coordinate arrays: slot i of pointX and pointY form one point, and pointCount, as
	 * read in the add and blur loops, says how many slots are live.
	 */
	int[]			pointX;
	int[]			pointY;
	int pointCount;
	/**
	 * Maps an Integer radius to a square kernel sprite of side 2*radius+1; no method in this class
	 * removes entries, so each radius is computed once per renderer.
	 */
	final HashMap	kernelCache	= new HashMap();
	/**
	 * Shared by every instance and replaced by each constructor; blurPoints indexes it with
	 * shade-1, clamped to its length.
	 */
	static int[]	palette;
	/**
	 * Scratch rectangle reused for every point in blurPoints: sized once to the kernel, then moved
	 * to each point before clipping.
	 */
	HashKey			workRect	= new HashKey(0, 0);

	static final int FIXED_ONE = 256;
	/**
	 * Sigma is radius divided by this, so the kernel reaches three standard deviations each side;
	 * radius 6 gives sigma 2.
	 */
	static final float SIGMA_SCALE = 3.0F;
	static final int DEFAULT_RADIUS = 6;

	/**
	 * Builds on a miss with a non-zero flag, which buildKernel needs in order to finish and cache
	 * a result.
	 */
	Sprite2 getKernel(int radius) {
		if ( !this.kernelCache.containsKey(Integer.valueOf(radius)) ) {
			buildKernel(radius, (byte) -26);
		}

		return (Sprite2) this.kernelCache.get(Integer.valueOf(radius));
	}

	/**
	 * Clamps a negative x to 0, while y is stored as given.
	 */
	static public void setPosition(EventSender sender, int x, int y) {
		if (sender == null) {
			sender.setBounds(x, x, x, x);
		}

		if (x < 0) {
			x = 0;
		}

		sender.positionX = x;
		sender.positionY = y;
	}

	/**
	 * Static cache lookup used by blurPoints. On a miss, check must be -1012993190 or an
	 * IllegalStateException is raised and wrapped by ErrorWrapper like any other runtime
	 * exception; a hit ignores check.
	 */
	public static Sprite2 fetchKernel(BlurRenderer renderer, int radius, int check) {
		if (renderer == null) {
			renderer.getKernelOrBuild(radius, radius);
		}

		try {
			if (!renderer.kernelCache.containsKey(Integer.valueOf(radius))) {
				if (check != -1012993190) {
					throw new IllegalStateException();
				}

				renderer.buildKernel(radius, (byte) -37);
			}

			return (Sprite2) renderer.kernelCache.get(Integer.valueOf(radius));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zt.ag(" + ')');
		}
	}

	static public boolean hasFlag(ClearableState state) {
		if (state == null) {
			state.clear();
		}

		return state.flags.isSet((byte) 1);
	}

	/**
	 * Appends one point if a slot is free; when all 2048 slots are full the point is dropped
	 * silently, whatever check is.
	 */
	public final void addPoint(int x, int y, int check) {
		try {
			if (this.pointCount * 1108417649 >= this.pointX.length) {
				if (check == 1140452111) {
					return;
				}

				return;
			}

			this.pointX[1108417649 * this.pointCount] = x;
			this.pointY[this.pointCount * 1108417649] = y;
			this.pointCount += 884941969;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zt.az(" + ')');
		}
	}

	public final void blurPoints(int originX, int originY, Sprite2 target, float scale, int check) {
		try {
			// Kernel radius grows with scale: scale 0.5 gives radius 9 and a 19 by 19 stamp.
			int radius = (int) (scale * 18.0F);
			Sprite2 kernel = fetchKernel(this, radius, -1012993190);
			int size = 2 * radius + 1;
			HashKey bounds = new HashKey(0, 0, target.width, target.height);
			HashKey clipped = new HashKey(0, 0);
			this.workRect.setSize(size, size, 1682330932);
			System.nanoTime();

			int index;
			// Each point's offset from the origin is scaled, y is flipped against the target
			// height, and radius is subtracted so the kernel centre lands on the point. Example:
			// height 100, scale 0.5, origin (0,0), point (40,20) gives left 20-9=11 and top
			// 90-9=81, a stamp centred at (20,90). Any check other than -909975958 throws on the
			// first point.
			for (index = 0; index < 1108417649 * this.pointCount; ++index) {
				if (check != -909975958) {
					throw new IllegalStateException();
				}

				int px = this.pointX[index];
				int py = this.pointY[index];
				int left = (int) (scale * (px - originX)) - radius;
				int top = (int) ((float) target.height - scale * (py - originY)) - radius;
				this.workRect.setLocation(left, top, -1720221463);
				// Clipping against the target bounds yields the rectangle handed to
				// accumulateRegion, so a stamp hanging over an edge adds only its visible part.
				this.workRect.intersect(bounds, clipped, -229312107);
				accumulateRegion(kernel, target, clipped, 192853767);
			}

			System.nanoTime();
			System.nanoTime();

			// Map accumulated intensity onto the palette as opaque colours
			int shade;
			// Pixels now hold summed kernel weights; -16777216 is 0xFF000000, opaque black, used
			// for empty and faint pixels.
			for (index = 0; index < target.pixels.length; ++index) {
				if (check != -909975958) {
					throw new IllegalStateException();
				}

				if (0 == target.pixels[index]) {
					if (check != -909975958) {
						throw new IllegalStateException();
					}

					target.pixels[index] = -16777216;
				} else {
					// Adding 63 before dividing by 256 rounds up sums within 63 of the next
					// multiple: 193 gives 1 and palette[0], 192 gives 0 and stays black, 512 gives
					// 2 and palette[1]; negative sums also fall to black.
					shade = (target.pixels[index] + 64 - 1) / 256;
					if (shade <= 0) {
						target.pixels[index] = -16777216;
					} else {
						// Sums of 2000*256-63 or more all clamp to the last palette entry.
						if (shade > palette.length) {
							if (check != -909975958) {
								throw new IllegalStateException();
							}

							shade = palette.length;
						}

						shade = palette[shade - 1];
						// OR with full alpha makes the result opaque whatever alpha bits the
						// palette entry carries.
						target.pixels[index] = -16777216 | shade;
					}
				}
			}

			System.nanoTime();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zt.ae(" + ')');
		}
	}

	public static int getCount(SyncBuffer buffer) {
		return -1264657681 * buffer.cursor;
	}

	/**
	 * Adds source pixels into dest over region, row by row. When region.x reads 0 the source
	 * starts at column width-region.width, right-aligning it for a stamp cut on the left; a zero y
	 * does the same for rows. Example: a 19-wide kernel placed at x -5 clips to x 0, width 14, so
	 * source column 5 comes first. A stamp placed exactly at 0 keeps full width, giving offset 0
	 * anyway.
	 */
	void accumulateRegion(Sprite2 source, Sprite2 dest, HashKey region, int check) {
		try {
			if (region.width * -1460419515 == 0) {
				return;
			}

			if (0 == 714950805 * region.height) {
				// A check of -1017722577 makes the method return here or on a zero y, and throw
				// inside the loops; blurPoints passes 192853767, which passes every test.
				if (check == -1017722577) {
					return;
				}

				return;
			}

			int srcX = 0;
			int srcY = 0;
			if (0 == region.x * 2145230791) {
				srcX = source.width - region.width * -1460419515;
			}

			if (0 == 804126433 * region.y) {
				if (check == -1017722577) {
					return;
				}

				srcY = source.height - region.height * 714950805;
			}

			// Start indices are row-major, y*width + x, in each sprite.
			int srcIndex = srcX + source.width * srcY;
			int destIndex = dest.width * (region.y * 804126433) + region.x * 2145230791;

			for (int row = 0; row < region.height * 714950805; ++row) {
				if (check == -1017722577) {
					throw new IllegalStateException();
				}

				for (int column = 0; column < region.width * -1460419515; ++column) {
					if (check == -1017722577) {
						throw new IllegalStateException();
					}

					// Addition rather than replacement, so overlapping stamps sum; the palette
					// pass depends on these sums.
					dest.pixels[destIndex++] += source.pixels[srcIndex++];
				}

				// Skips the columns outside the region to reach the region's first column on the
				// next row of each sprite.
				srcIndex += source.width - -1460419515 * region.width;
				destIndex += dest.width - -1460419515 * region.width;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zt.ah(" + ')');
		}
	}

	/**
	 * Same addition as accumulateRegion, without the check argument or error wrapping.
	 */
	public static void accumulate(BlurRenderer renderer, Sprite2 source, Sprite2 dest, HashKey region) {
		if (renderer == null) {
			renderer.rewind();
		}

		if (region.width * -1460419515 != 0) {
			if (0 == 714950805 * region.height) {
				return;
			}

			int srcX = 0;
			int srcY = 0;
			if (0 == region.x * 2145230791) {
				srcX = source.width - region.width * -1460419515;
			}

			if (0 == 804126433 * region.y) {
				srcY = source.height - region.height * 714950805;
			}

			int srcIndex = srcX + source.width * srcY;
			int destIndex = dest.width * (region.y * 804126433) + region.x * 2145230791;

			for (int row = 0; row < region.height * 714950805; ++row) {
				for (int column = 0; column < region.width * -1460419515; ++column) {
					dest.pixels[destIndex++] += source.pixels[srcIndex++];
				}

				srcIndex += source.width - -1460419515 * region.width;
				destIndex += dest.width - -1460419515 * region.width;
			}
		}
	}

	/**
	 * Empties the queue by count alone; reset, restart, rewind, clearCount and clearCursor do the
	 * same.
	 */
	public final void clear() {
		this.pointCount = 0;
	}

	// Gaussian kernel, scaled so the centre weight is 256
	void buildKernel(int radius, byte flag) {
		// A flag of 0 returns from the first loop before anything is cached.
		try {
			int size = radius * 2 + 1;
			double sigma = radius / SIGMA_SCALE;
			double[] weights = new double[2 * radius + 1];

			double sum;
			int values;
			int v;
			int l;
			// One-dimensional normal density for offsets -radius..radius, stored at offset+radius;
			// 6.283... is 2π.
			for (values = -radius; values <= radius; ++values) {
				if (flag == 0) {
					return;
				}

				v = values + radius;
				l = values - 0;
				sum = l / sigma;
				weights[v] = Math.exp(-sum * sum / 2.0D) / Math.sqrt(6.283185307179586D) / sigma;
			}

			// Dividing each product by the centre value squared cancels the normalising factors,
			// so entry (row, col) is 256*exp(-(dx²+dy²)/(2σ²)) truncated. For radius 6 and σ 2,
			// one step off centre gives about 225.9, stored as 225, and the corner gives about
			// 0.03, stored as 0.
			sum = weights[radius] * weights[radius];
			int[] kernel = new int[size * size];
			boolean nonZero = false;

			int column;
			for (l = 0; l < size; ++l) {
				if (flag == 0) {
					throw new IllegalStateException();
				}

				for (column = 0; column < size; ++column) {
					if (flag == 0) {
						throw new IllegalStateException();
					}

					int weight = (int) (weights[l] * weights[column] / sum * 256.0D);
					kernel[column + l * size] = weight;
					int value = weight;
					if (!nonZero) {
						if (flag == 0) {
							throw new IllegalStateException();
						}

						if (value > 0) {
							if (flag == 0) {
								throw new IllegalStateException();
							}

							nonZero = true;
						}
					}
				}
			}

			// The key autoboxes to an Integer equal to the ones getKernel and fetchKernel look up.
			l = radius * 2 + 1;
			column = radius * 2 + 1;
			Sprite2 sprite = new Sprite2(kernel, l, column);
			this.kernelCache.put(radius, sprite);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zt.ak(" + ')');
		}
	}

	public final void reset() {
		this.pointCount = 0;
	}

	public final void restart() {
		this.pointCount = 0;
	}

	/**
	 * Lowercasing before hashing makes names that differ only in case map to the same group, and
	 * that group's readiness is returned.
	 */
	public static boolean lookupLowercase(Archive archive, String name) {
		if (archive == null) {
			archive.loadFile(name, name);
		}

		name = name.toLowerCase();
		int hash = OverlayDefinition.hashName(name, 1896228917);
		return archive.isGroupReady(archive.groupNames.lookup(hash, 1737567207), -1713678389);
	}

	public BlurRenderer() {
		this.pointX = new int[2048];
		this.pointY = new int[2048];
		this.pointCount = 0;
		palette = new int[2000];

		// First 16 entries step the hue down from 240; the rest are filled in doubling bands
		int index;
		int hue;
		int baseHue;
		int hueStep;
		// Lightness climbs from 0.075 toward 0.48 at full saturation: entry 15 has hue 60 and
		// lightness about 0.473.
		for (index = 0; index < 16; ++index) {
			baseHue = 240;
			hueStep = 12;
			hue = baseHue - index * hueStep;
			int color = AuthScheme.hslToRgb((float) hue / 360.0F, 0.9998999834060669D, (0.075F + (float) index * 0.425F / 16.0F));
			palette[index] = color;
		}

		// Each band ends at twice its start index and takes a hue 8 lower at lightness 0.5: 16-31
		// hue 48, 32-63 hue 40, then 32, 24, 16, 8, and 1024-1999 hue 0, cut at the palette
		// length. Colour thus changes on a doubling scale of shade.
		hue = 48;
		hueStep = hue / 6;
		while (index < palette.length) {
			int end = 2 * index;
			int color = AuthScheme.hslToRgb((float) hue / 360.0F, 0.9998999834060669D, 0.5D);

			for (; index < end && index < palette.length; ++index) {
				palette[index] = color;
			}

			hue -= hueStep;
		}

	}

	/**
	 * Same kernel construction as buildKernel, without the flag test or error wrapping.
	 */
	void buildKernelUnchecked(int radius) {
		int size = radius * 2 + 1;
		double sigma = radius / SIGMA_SCALE;
		double[] weights = new double[2 * radius + 1];

		double sum;
		int values;
		int v;
		int l;
		for (values = -radius; values <= radius; ++values) {

			v = values + radius;
			l = values - 0;
			sum = l / sigma;
			weights[v] = Math.exp(-sum * sum / 2.0D) / Math.sqrt(6.283185307179586D) / sigma;
		}

		sum = weights[radius] * weights[radius];
		int[] kernel = new int[size * size];
		boolean nonZero = false;

		int column;
		for (l = 0; l < size; ++l) {

			for (column = 0; column < size; ++column) {
				int weight = (int) (weights[l] * weights[column] / sum * 256.0D);
				kernel[column + l * size] = weight;
				int value = weight;
				if (!nonZero) {
					if (value > 0) {
						nonZero = true;
					}
				}
			}
		}

		l = radius * 2 + 1;
		column = radius * 2 + 1;
		Sprite2 sprite = new Sprite2(kernel, l, column);
		this.kernelCache.put(radius, sprite);
	}

	public final void rewind() {
		this.pointCount = 0;
	}

	/**
	 * Static form of addPoint with the same silent drop when full.
	 */
	public static void appendPoint(BlurRenderer renderer, int x, int y) {
		if (renderer == null) {
			renderer.queuePoint(x, x);
		}

		if (renderer.pointCount * 1108417649 >= renderer.pointX.length) {
			return;
		}

		renderer.pointX[1108417649 * renderer.pointCount] = x;
		renderer.pointY[renderer.pointCount * 1108417649] = y;
		renderer.pointCount += 884941969;
	}

	/**
	 * Adds into dest exactly as accumulateRegion does.
	 */
	void blendRegion(Sprite2 source, Sprite2 dest, HashKey region) {
		if (region.width * -1460419515 == 0) {
			return;
		}

		if (0 == 714950805 * region.height) {
			return;
		}

		int srcX = 0;
		int srcY = 0;
		if (0 == region.x * 2145230791) {
			srcX = source.width - region.width * -1460419515;
		}

		if (0 == 804126433 * region.y) {
			srcY = source.height - region.height * 714950805;
		}

		int srcIndex = srcX + source.width * srcY;
		int destIndex = dest.width * (region.y * 804126433) + region.x * 2145230791;

		for (int row = 0; row < region.height * 714950805; ++row) {
			for (int column = 0; column < region.width * -1460419515; ++column) {
				dest.pixels[destIndex++] += source.pixels[srcIndex++];
			}

			srcIndex += source.width - -1460419515 * region.width;
			destIndex += dest.width - -1460419515 * region.width;
		}

	}

	public final void pushPoint(int x, int y) {
		if (pointCount * 1108417649 >= this.pointX.length) {
			return;
		}

		this.pointX[1108417649 * this.pointCount] = x;
		this.pointY[this.pointCount * 1108417649] = y;
		this.pointCount += 884941969;
	}

	/**
	 * Instance form of fetchKernel, with the same check rule on a miss.
	 */
	Sprite2 getKernelOrBuild(int radius, int flag) {
		try {
			if (!this.kernelCache.containsKey(radius)) {
				if (flag != -1012993190) {
					throw new IllegalStateException();
				}

				this.buildKernel(radius, (byte) -37);
			}

			return (Sprite2) this.kernelCache.get(radius);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zt.ag(" + ')');
		}
	}

	static public void clearCursor(BlurRenderer renderer, int flag) {
		if (renderer == null) {
			renderer.clearCount(flag);
			return;
		}

		try {
			renderer.pointCount = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zt.av(" + ')');
		}
	}

	public final void clearCount(int flag) {
		try {
			this.pointCount = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zt.av(" + ')');
		}
	}

	public final void queuePoint(int x, int y) {
		if (this.pointCount * 1108417649 >= this.pointX.length) {
			return;
		}

		this.pointX[1108417649 * this.pointCount] = x;
		this.pointY[this.pointCount * 1108417649] = y;
		this.pointCount += 884941969;
	}

}

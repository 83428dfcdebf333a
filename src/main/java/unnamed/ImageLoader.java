/*
 * Turns encoded image bytes into Sprite2 pixel sprites through ImageIO and PixelGrabber, and holds
 * static helpers for a point-in-scene lookup over a CacheLoader and for pulling a 12-bit field out
 * of a packed long. The constructor throws Error, so no instance can be made.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageLoader {
	
	/**
	 * ImageIO.read runs under a lock on ImageIO.class, so concurrent decodes wait for each other.
	 * Returns null when no reader recognizes the bytes, on IOException, or if the grab is
	 * interrupted. Pixels fill the array row by row with scan width equal to the image width, so
	 * in a 3x2 image pixel (x, y) lands at y*3+x.
	 */
	public static final Sprite2 decodeImage(final byte[] bytes) {
		BufferedImage img = null;
		try {
			synchronized (ImageIO.class) {
				img = ImageIO.read(new ByteArrayInputStream(bytes));
			}
			if (null == img) {
				return null;
			}
			final int width = img.getWidth();
			final int height = img.getHeight();
			final int[] pixels = new int[height * width];
			final PixelGrabber grabber = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
			grabber.grabPixels();
			final Sprite2 sprite = new Sprite2(pixels, width, height);
			return sprite;
		} catch (final IOException e) {
			return null;
		} catch (final InterruptedException e) {
			return null;
		}
	}
	
	/**
	 * Same steps and same null results as decodeImage.
	 */
	public static final Sprite2 decode(final byte[] bytes) {
		BufferedImage img = null;
		try {
			synchronized (ImageIO.class) {
				img = ImageIO.read(new ByteArrayInputStream(bytes));
			}
			if (null == img) {
				return null;
			}
			final int width = img.getWidth();
			final int height = img.getHeight();
			final int[] pixels = new int[height * width];
			final PixelGrabber grabber = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
			grabber.grabPixels();
			final Sprite2 sprite = new Sprite2(pixels, width, height);
			return sprite;
		} catch (final IOException e) {
			return null;
		} catch (final InterruptedException e) {
			return null;
		}
	}
	
	public static String nameOf(final MediaRange range) {
		if (range == null) {
			range.refresh();
		}
		return range.name;
	}
	
	/**
	 * Walks the loader's scenes in iteration order, skips top-level ones, and returns the first
	 * whose rectangle holds (px, py). Left and top edges count as inside, right and bottom edges
	 * do not: with left 10 and width 5, px 14 matches and px 15 does not. Each bound is read by
	 * multiplying a stored field by a fixed constant. With no match, loader.lastScene is returned.
	 */
	public static Scene findCell(final CacheLoader loader, final int px,  int py) {
		if (loader == null) {
			loader.findSceneAt(px, py);
		}
		for (final Scene scene : (Iterable<Scene>) loader) {
			if (scene.isTopLevel(-787091592)) {
				continue;
			}
			final int left = scene.baseX * -106081977;
			final int top = scene.baseY * -1497807591;
			final int right = scene.sizeX * -1334495393 + left;
			final int bottom = scene.sizeY * 930798681 + top;
			if (px < left) {
				continue;
			}
			if (py < top) {
				continue;
			}
			if (px >= right) {
				continue;
			}
			if (py >= bottom) {
				continue;
			}
			return scene;
		}
		return loader.lastScene;
	}
	
	/**
	 * Takes bits 52 to 63 of packed, so 5L << 52 gives 5. The all-ones value 4095 is returned as
	 * -1, so results run from -1 to 4094.
	 */
	public static int extractField(final long packed) {
		try {
			int result = (int) (packed >>> 52 & 0xFFFL);
			if (result == 0xFFFL) {
				result = -1;
			}
			return result;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ty.ah(" + ')');
		}
	}
	
	static int counter;

	final static int MAX_SIZE = 256;

	ImageLoader() throws Throwable {
		throw new Error();
	}

	static {
		// Runs once at class load, so ImageIO keeps stream data in memory rather than in a disk
		// cache.
		ImageIO.setUseCache(false);
	}

}

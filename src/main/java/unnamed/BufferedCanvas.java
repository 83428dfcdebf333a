/*
 * Wraps an int pixel array in a BufferedImage so software-rendered pixels can be painted onto an
 * AWT component. The constructor allocates the pixels and picks a color model by whether GPU mode
 * is on. It then builds the image over that same array, so later writes to the pixels show up in
 * the image without copying. The many draw methods paint that image at an offset onto the held
 * component, and fall back to asking the component to repaint when drawing throws. fillRect
 * instead hands a cached Graphics to the client callbacks.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

import net.runelite.api.MainBufferProvider;

public final class BufferedCanvas extends PixelBuffer2 implements MainBufferProvider
{
	Image image;
	/**
	 * Set by fillRect only while it is null, then reused, so it is not refreshed when the
	 * component changes.
	 */
	public Graphics graphics;
	Component component;

	final void drawBuffer(Graphics graphics, int x, int y) {
		try {
			// Any failure, including a null graphics, is swallowed and becomes a repaint request,
			// so the caller never sees the exception.
			graphics.drawImage(image, x, y, component);
		} catch (Exception e) {
			component.repaint();
		}
	}

	/**
	 * Only the component is stored; a runtime failure is rethrown through ErrorWrapper with this
	 * method's tag.
	 */
	final void setComponentOrThrow(Component component, byte b) {
		try {
			this.component = component;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.ak(" + ')');
		}
	}

	@Override
	public final void fillRect(int i, int i1, int i2) {
		// Only the first two arguments reach the callback draw call, along with this buffer and
		// the cached graphics.
		if (graphics == null) {
			// The component must be a Canvas here, or the cast throws ClassCastException.
			graphics = ((Canvas)getComponent()).getGraphics();
		}
		((ClientContext.instance).getCallbacks()).draw(this, graphics, i, i1);
	}

	public static boolean isActive(ChatRules chatRules) {
		return chatRules.active;
	}

	final void blitBuffer(Graphics graphics, int x, int y) {
		try {
		graphics.drawImage(image, x, y, component);
		} catch (Exception e) {
			component.repaint();
		}
	}

	final void setComponent(Component component)
	{
		this.component = component;
	}

	@Override
	public Image getImage() {
		return image;
	}

	final void setCanvas(Component component) {
		this.component = component;
	}

	@Override
	public final void drawHLine(int x, int y) {
		Graphics g = component.getGraphics();
		// Component.getGraphics returns null when the component is not displayable; drawImageSafe
		// then gets a NullPointerException, catches it and requests a repaint, and the null check
		// below skips dispose.
		drawImageSafe(g, x, y, -1465142547);
		if (g != null) g.dispose();
	}

	@Override
	public final void drawVLine(int x, int y) {
		Graphics g = component.getGraphics();
		drawImageSafe(g, x, y, -1527618013);
		if (g != null) g.dispose();
	}

	final void drawImageSafe(Graphics graphics, int x, int y, int i2) {
		try {
			try {
				graphics.drawImage(image, x, y, component);
			} catch (Exception e) {
				component.repaint();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.az(" + ')');
		}
	}

	final void renderBuffer(Graphics graphics, int x, int y) {
		try {
			graphics.drawImage(image, x, y, component);
		} catch (Exception e) {
			component.repaint();
		}
	}

	final void flushBuffer(Graphics graphics, int x, int y) {
		try {
		graphics.drawImage(image, x, y, component);
		} catch (Exception e) {
			component.repaint();
		}
	}

	public static boolean matchesChar(CharBuffer buffer, char c) {
		if (buffer == null)
		{
			buffer.put(c);
		}
		return buffer.current == c;
	}

	final void showBuffer(Graphics graphics, int x, int y) {
		try {
			graphics.drawImage(image, x, y, component);
		} catch (Exception e) {
			component.repaint();
		}
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public Component getComponent() {
		return component;
	}

	BufferedCanvas(int width, int height, Component component, boolean useAlpha) {
		this.width = width * -888552967;
		this.height = height * -283718603;
		// One slot more than width times height, e.g. 765 by 503 gives 384,796 ints.
		pixels = new int[width * height + 1];
		boolean gpu = (ClientContext.instance.isGpu());
		// The float alpha mask exists only when alpha is requested and GPU mode is off, and stays
		// null otherwise.
		if (useAlpha && !gpu)
		{
			alphaMask = new float[width * height + 1];
		}

		// The image below is built on this same array, so writes to pixels appear in it directly.
		DataBufferInt dataBuffer = new DataBufferInt(pixels, pixels.length);
		DirectColorModel model;
		if (gpu)
		{
			// GPU mode uses a 32-bit model with red, green, blue and alpha masks and premultiplied
			// alpha; the other branch has no alpha mask.
			model = new DirectColorModel(ColorSpace.getInstance(1000), 32, 16711680, 65280, 255, -16777216, true, 3);
		} else {
			model = new DirectColorModel(32, 16711680, 65280, 255);
		}

		// the stored fields are decoded back to the plain dimensions here
		WritableRaster writableRaster = Raster.createWritableRaster(model.createCompatibleSampleModel(this.width * -1696518071, this.height * 1829709341), dataBuffer, (Point)null);
		image = new BufferedImage(model, writableRaster, false, new Hashtable());
		this.component = component;
		// Called last, once image and component are both set.
		this.flush();
	}
}

package unnamed;

/**
 * A true-colour sprite: width by height RGB pixels, 0 meaning transparent, placed at
 * (offsetX, offsetY) inside a frame whose full size is kept in originX / originY (read as
 * originX * 1809103893 and originY * -1548281861).
 *
 * <p>The class also holds the 2-D draw target every sprite, palette sprite and RasterBounds
 * primitive draws into: targetPixels (targetWidth by targetHeight) clipped to clipLeft..clipRight
 * and clipTop..clipBottom (right and bottom exclusive).
 */
public class Sprite2 implements net.runelite.api.SpritePixels {

    static int[] targetPixels;
    static int targetWidth;
    static int targetHeight;
    static int clipLeft;
    static int clipTop;
    static int clipRight;
    static int clipBottom;

    public int[] pixels;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    /** Full frame width and height, stored multiplied (see the class comment). */
    public int originX;
    public int originY;

    public Sprite2() {
    }

    /** A sprite over the given pixels, filling its whole frame. */
    public Sprite2(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        this.originX = width * 1144730429;
        this.originY = height * 1459641139;
    }

    /** A blank (transparent) sprite of the given size. */
    public Sprite2(int width, int height) {
        this(new int[width * height], width, height);
    }

    /** Full frame width. */
    int getFullWidth() {
        return this.originX * 1809103893;
    }

    /** Full frame height. */
    int getFullHeight() {
        return this.originY * -1548281861;
    }

    /** An independent copy with its own pixels. */
    public Sprite2 copy() {
        Sprite2 copy = new Sprite2(this.pixels.clone(), this.width, this.height);
        copy.offsetX = this.offsetX;
        copy.offsetY = this.offsetY;
        copy.originX = this.originX;
        copy.originY = this.originY;
        return copy;
    }

    /** Makes pixels (width by height) the draw target, with the clip covering all of it. */
    static void setTarget(int[] pixels, int width, int height) {
        targetPixels = pixels;
        targetWidth = width;
        targetHeight = height;
        setClip(0, 0, width, height);
    }

    /** Limits drawing to the rectangle, cut to the target. */
    static void setClip(int left, int top, int right, int bottom) {
        clipLeft = Math.max(left, 0);
        clipTop = Math.max(top, 0);
        clipRight = Math.min(right, targetWidth);
        clipBottom = Math.min(bottom, targetHeight);
    }

    /** Makes the sprite's pixels the draw target. */
    static void setRasterTarget(Sprite2 sprite) {
        setTarget(sprite.pixels, sprite.width, sprite.height);
    }

    static void bindTarget(Sprite2 sprite) {
        setRasterTarget(sprite);
    }

    /**
     * Copies width by height pixels from src to dest, skipping transparent (0) source pixels.
     * After each row destStep target pixels and srcStep source pixels are skipped.
     */
    static void drawRect(int unusedA, int unusedB, int unusedC, int[] dest, int[] src, int srcOffset, int unusedD, int destOffset,
            int unusedE, int width, int height, int destStep, int srcStep) {
        for (int row = 0; row < height; ++row) {
            for (int column = 0; column < width; ++column) {
                int colour = src[srcOffset++];
                if (colour != 0) {
                    dest[destOffset] = colour;
                }
                ++destOffset;
            }
            destOffset += destStep;
            srcOffset += srcStep;
        }
    }

    /**
     * As drawRect, blending each opaque source pixel over the target with alpha (0 to 256).
     */
    static void drawRectAlpha(int unusedA, int unusedB, int unusedC, int[] dest, int[] src, int srcOffset, int unusedD, int destOffset,
            int unusedE, int width, int height, int destStep, int srcStep, int alpha) {
        int inverse = 256 - alpha;
        for (int row = 0; row < height; ++row) {
            for (int column = 0; column < width; ++column) {
                int colour = src[srcOffset++];
                if (colour != 0) {
                    dest[destOffset] = blend(colour, dest[destOffset], alpha, inverse);
                }
                ++destOffset;
            }
            destOffset += destStep;
            srcOffset += srcStep;
        }
    }

    /** colour * alpha + under * inverse, per channel, over 256. */
    static int blend(int colour, int under, int alpha, int inverse) {
        return ((colour & 0xff00ff) * alpha + (under & 0xff00ff) * inverse & 0xff00ff00)
                + ((colour & 0xff00) * alpha + (under & 0xff00) * inverse & 0xff0000) >>> 8;
    }

    /** Draws the sprite with its frame's top-left corner at (x, y), skipping transparent pixels. */
    public void drawAt(int x, int y) {
        this.drawBlended(x + this.offsetX, y + this.offsetY, 256);
    }

    /** Same as drawAt: the frame's top-left corner goes to (x, y). */
    public void drawTransparentAt(int x, int y) {
        this.drawAt(x, y);
    }

    public void drawTransparentAtAlt(int x, int y) {
        this.drawAt(x, y);
    }

    /** Draws the pixels with their top-left corner at (x, y), blended with alpha (256 opaque). */
    void drawBlended(int x, int y, int alpha) {
        if (targetPixels == null) {
            return;
        }
        int left = Math.max(x, clipLeft);
        int top = Math.max(y, clipTop);
        int right = Math.min(x + this.width, clipRight);
        int bottom = Math.min(y + this.height, clipBottom);
        if (left >= right || top >= bottom) {
            return;
        }
        int columns = right - left;
        int srcOffset = (top - y) * this.width + (left - x);
        int destOffset = top * targetWidth + left;
        if (alpha >= 256) {
            drawRect(0, 0, 0, targetPixels, this.pixels, srcOffset, 0, destOffset, 0, columns, bottom - top,
                    targetWidth - columns, this.width - columns);
        } else {
            drawRectAlpha(0, 0, 0, targetPixels, this.pixels, srcOffset, 0, destOffset, 0, columns, bottom - top,
                    targetWidth - columns, this.width - columns, alpha);
        }
    }

    /**
     * Draws the sprite (frame corner at baseX + x, baseY + y) inside a mask maskWidth by maskHeight
     * at (baseX, baseY): row r of the mask shows only columns starts[r] to starts[r] + lengths[r].
     */
    public void drawMasked(int x, int y, int baseX, int baseY, int maskWidth, int maskHeight, int[] starts, int[] lengths) {
        if (targetPixels == null) {
            return;
        }
        int left = baseX + x + this.offsetX;
        int top = baseY + y + this.offsetY;
        for (int row = 0; row < this.height; ++row) {
            int destY = top + row;
            int maskRow = destY - baseY;
            if (maskRow < 0 || maskRow >= maskHeight || maskRow >= starts.length || destY < clipTop || destY >= clipBottom) {
                continue;
            }
            int from = baseX + starts[maskRow];
            int to = from + lengths[maskRow];
            for (int column = 0; column < this.width; ++column) {
                int destX = left + column;
                if (destX < from || destX >= to || destX < clipLeft || destX >= clipRight) {
                    continue;
                }
                int colour = this.pixels[row * this.width + column];
                if (colour != 0) {
                    targetPixels[destY * targetWidth + destX] = colour;
                }
            }
        }
    }

    /**
     * Draws the sprite's whole frame stretched to width by height at (x, y), skipping transparent
     * pixels.
     */
    static void drawScaled(Sprite2 sprite, int x, int y, int width, int height) {
        if (targetPixels == null || width <= 0 || height <= 0) {
            return;
        }
        int fullWidth = Math.max(sprite.getFullWidth(), sprite.width);
        int fullHeight = Math.max(sprite.getFullHeight(), sprite.height);
        for (int row = Math.max(y, clipTop); row < Math.min(y + height, clipBottom); ++row) {
            int srcY = (row - y) * fullHeight / height - sprite.offsetY;
            if (srcY < 0 || srcY >= sprite.height) {
                continue;
            }
            for (int column = Math.max(x, clipLeft); column < Math.min(x + width, clipRight); ++column) {
                int srcX = (column - x) * fullWidth / width - sprite.offsetX;
                if (srcX < 0 || srcX >= sprite.width) {
                    continue;
                }
                int colour = sprite.pixels[srcY * sprite.width + srcX];
                if (colour != 0) {
                    targetPixels[row * targetWidth + column] = colour;
                }
            }
        }
    }

    /**
     * Draws the sprite turned by angle (2048ths of a turn) and zoomed by zoom / 256 into the
     * rectangle width by height at (x, y); (anchorX, anchorY) is the sprite point that lands in
     * the rectangle's centre. When a mask is given, its top left corner is (maskX, maskY), and
     * its row r shows only columns starts[r] to starts[r] + lengths[r] (relative to maskX).
     */
    static void drawRotated(Sprite2 sprite, int x, int y, int width, int height, int anchorX, int anchorY, int angle, int zoom,
            int maskX, int maskY, int[] starts, int[] lengths) {
        if (targetPixels == null || zoom == 0) {
            return;
        }
        double radians = angle * Math.PI / 1024.0;
        double sin = Math.sin(radians) * 256.0 / zoom;
        double cos = Math.cos(radians) * 256.0 / zoom;
        int centreX = width / 2;
        int centreY = height / 2;
        for (int row = 0; row < height; ++row) {
            int destY = y + row;
            if (destY < clipTop || destY >= clipBottom) {
                continue;
            }
            int from = 0;
            int to = width;
            if (starts != null && lengths != null) {
                int maskRow = destY - maskY;
                if (maskRow < 0 || maskRow >= starts.length) {
                    continue;
                }
                from = maskX + starts[maskRow] - x;
                to = from + lengths[maskRow];
            }
            for (int column = Math.max(from, 0); column < Math.min(to, width); ++column) {
                int destX = x + column;
                if (destX < clipLeft || destX >= clipRight) {
                    continue;
                }
                int dx = column - centreX;
                int dy = row - centreY;
                int srcX = (int) (dx * cos + dy * sin) + anchorX - sprite.offsetX;
                int srcY = (int) (dy * cos - dx * sin) + anchorY - sprite.offsetY;
                if (srcX < 0 || srcY < 0 || srcX >= sprite.width || srcY >= sprite.height) {
                    continue;
                }
                int colour = sprite.pixels[srcY * sprite.width + srcX];
                if (colour != 0) {
                    targetPixels[destY * targetWidth + destX] = colour;
                }
            }
        }
    }
}

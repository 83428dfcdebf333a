/*
 * Holds one texture's settings read from a buffer, turns its indexed sprite into a width-by-width
 * array of gamma-adjusted palette colors, and animates that array by scrolling. Loading checks the
 * archive group, loads the file, builds an ArchiveEntry from sprite loader statics, then runs one
 * of the matching fill routines, which copy the image, double a 64 square to 128 or halve a 128
 * square to 64. Scrolling shifts whole rows, or pixels within each row, into a static scratch
 * array shared by every instance and then swaps it with pixels, so scrolls must run one at a time.
 * Once pixels is set to null, scrolling does nothing until a reload allocates a new array.
 */
package unnamed;

import net.runelite.api.Texture;

public class TextureDefinition extends LinkedNode2 implements Texture
{

    /**
     * Direction codes stored in animationDirection; the scroll code tests the literals 1 to 4
     * directly, so editing these constants does not change scrolling.
     */
    static final int ANIM_SCROLL_U_NEG = 1;

    static final int ANIM_SCROLL_U_POS = 2;

    static final int ANIM_SCROLL_V_NEG = 3;

    static final int ANIM_SCROLL_V_POS = 4;

    /**
     * Shared destination for every scroll; after the swap it holds the texture's previous pixel
     * array, so the two buffers are reused rather than allocated on each call.
     */
    static int[] scratch;

    /**
     * Reported through isLoaded; nothing in this class sets it.
     */
    boolean loaded = false;
    int fileId;
    int spriteId;
    boolean tiled;
    int animationDirection;
    int animationSpeed;
    /**
     * Row-major colors, width*width long, null until loadPixels or loadTexture allocates it;
     * scrolling treats a length of 4096 as a 64 square and any other length as a 128 square.
     */
    int[] pixels;
    /**
     * Kept only for the Texture accessors; the scroll methods move pixels and never read these.
     */
    public float scrollU;
    public float scrollV;

    /**
     * Needs pixels already allocated with at least width*width slots. The entry's palette is
     * gamma-scaled in place, so the entry keeps the scaled colors afterwards. Returns true
     * whenever it does not throw.
     */
    boolean fillPixels(double gamma, int width, ArchiveEntry entry, int count)
    {
        entry.prepare();

        int[] palette = entry.palette;
        for (int i = 0; i < palette.length; ++i)
        {
            palette[i] = Camera.scaleColor(palette[i], gamma);
        }

        byte[] indices = entry.indices;

        if (entry.size == width)
        {
            for (int i = 0; i < count; ++i)
            {
                // Masking with 255 turns the signed byte into a palette index from 0 to 255.
                pixels[i] = palette[indices[i] & 255];
            }
        }
        else if (entry.size == 64 && width == 128)
        {
            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    // Upscaling 64 to 128: each source pixel fills a 2x2 block, e.g. row 5, col 9
                    // reads index 4 + (2 << 6) = 132, which is source row 2, col 4.
                    pixels[index++] = palette[indices[(col >> 1) + ((row >> 1) << 6)] & 255];
                }
            }
        }
        else
        {
            // Only the equal, 64-to-128 and 128-to-64 cases are supported; any other pairing
            // throws.
            if (entry.size != 128 || width != 64)
            {
                throw new RuntimeException();
            }

            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    // Downscaling 128 to 64 keeps every other pixel of every other row, e.g. row
                    // 3, col 5 reads 10 + (6 << 7) = 778, which is source row 6, col 10.
                    pixels[index++] = palette[indices[(col << 1) + ((row << 1) << 7)] & 255];
                }
            }
        }

        return true;
    }

    /**
     * Static form of scroll for the given texture; amount is multiplied by animationSpeed, so a
     * larger amount moves the image further in one call.
     */
    public static void scrollTexture(TextureDefinition texture, int amount)
    {
        if (texture.pixels == null)
        {
            return;
        }
        // Directions outside 1..4 leave the pixels untouched and the scratch array unallocated.
        if (texture.animationDirection < 1 || texture.animationDirection > 4)
        {
            return;
        }

        // Scratch only ever grows, so after a 128 texture it is larger than a 64 texture needs.
        if (TextureDefinition.scratch == null || TextureDefinition.scratch.length < texture.pixels.length)
        {
            TextureDefinition.scratch = new int[texture.pixels.length];
        }

        int squareSize;

        if (texture.pixels.length == 4096)
        {
            squareSize = 64;
        }
        else
        {
            squareSize = 128;
        }

        int textureSize = texture.pixels.length;

        if (texture.animationDirection == 1 || texture.animationDirection == 2)
        {
            // Directions 1 and 2 shift whole rows: a 64 square with speed 1 and amount 3 gives
            // 192, so each output row takes the input row three below it, wrapping at the end.
            int scrollAmount = squareSize * amount * texture.animationSpeed;
            int mask = textureSize - 1;

            if (texture.animationDirection == 1)
            {
                scrollAmount = -scrollAmount;
            }

            for (int i = 0; i < textureSize; ++i)
            {
                // Addition binds tighter than &, so the index is (i + scrollAmount) & mask; with
                // the power-of-two sizes this wraps, e.g. i = 0 and -192 gives 3904.
                TextureDefinition.scratch[i] = texture.pixels[i + scrollAmount & mask];
            }
        }

        if (texture.animationDirection == 3 || texture.animationDirection == 4)
        {
            // Directions 3 and 4 shift within each row: amount 2 with speed 3 gives 6, negated to
            // -6 for direction 3.
            int scrollAmount = amount * texture.animationSpeed;
            int mask = squareSize - 1;

            if (texture.animationDirection == 3)
            {
                scrollAmount = -scrollAmount;
            }

            for (int i = 0; i < textureSize; i += squareSize)
            {
                for (int j = 0; j < squareSize; ++j)
                {
                    // The mask wraps inside one row only, e.g. j = 0 with -6 in a 128 row reads
                    // column 122 of the same row.
                    TextureDefinition.scratch[i + j] = texture.pixels[i + (j + scrollAmount & mask)];
                }
            }
        }

        // swap buffers so the old pixels become the next scratch array
        int[] temp = texture.pixels;
        texture.pixels = TextureDefinition.scratch;
        TextureDefinition.scratch = temp;
    }

    @Override
    public int[] getPixels()
    {
        return pixels;
    }

    @Override
    public boolean isLoaded()
    {
        return loaded;
    }

    @Override
    public void setV(float v)
    {
        scrollV = v;
    }

    /**
     * Dropping the array makes scroll return early; the fill methods need a new array, which
     * loadPixels or loadTexture allocates.
     */
    void clearPixels()
    {
        this.pixels = null;
    }

    @Override
    public float getV()
    {
        return scrollV;
    }

    /**
     * Fills texture.pixels with the same size rules and in-place gamma scaling as fillPixels.
     */
    public static boolean applyPalette(TextureDefinition texture, double gamma, int width, ArchiveEntry entry, int count)
    {
        if (texture == null)
        {
            texture.getPixels();
        }

        entry.prepare();

        int[] palette = entry.palette;
        for (int i = 0; i < palette.length; ++i)
        {
            palette[i] = Camera.scaleColor(palette[i], gamma);
        }

        byte[] indices = entry.indices;

        if (entry.size == width)
        {
            for (int i = 0; i < count; ++i)
            {
                texture.pixels[i] = palette[indices[i] & 255];
            }
        }
        else if (entry.size == 64 && width == 128)
        {
            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    texture.pixels[index++] = palette[indices[(col >> 1) + ((row >> 1) << 6)] & 255];
                }
            }
        }
        else
        {
            if (entry.size != 128 || width != 64)
            {
                throw new RuntimeException();
            }

            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    texture.pixels[index++] = palette[indices[(col << 1) + ((row << 1) << 7)] & 255];
                }
            }
        }

        return true;
    }

    /**
     * Same conversion as applyPalette, writing into texture.pixels.
     */
    public static boolean applyPaletteChecked(TextureDefinition texture, double gamma, int width, ArchiveEntry entry, int count)
    {
        if (texture == null)
        {
            return texture.fillPixelsAt(gamma, width, entry, width);
        }

        entry.prepare();

        int[] palette = entry.palette;
        for (int i = 0; i < palette.length; ++i)
        {
            palette[i] = Camera.scaleColor(palette[i], gamma);
        }

        byte[] indices = entry.indices;

        if (entry.size == width)
        {
            for (int i = 0; i < count; ++i)
            {
                texture.pixels[i] = palette[indices[i] & 255];
            }
        }
        else if (entry.size == 64 && width == 128)
        {
            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    texture.pixels[index++] = palette[indices[(col >> 1) + ((row >> 1) << 6)] & 255];
                }
            }
        }
        else
        {
            if (entry.size != 128 || width != 64)
            {
                throw new RuntimeException();
            }

            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    texture.pixels[index++] = palette[indices[(col << 1) + ((row << 1) << 7)] & 255];
                }
            }
        }

        return true;
    }

    @Override
    public int getAnimationDirection()
    {
        return this.animationDirection;
    }

    /**
     * Returns false when the archive has no group for fileId, leaving pixels untouched, or when its
     * file cannot be loaded, leaving pixels a blank array.
     */
    public static boolean loadTexture(TextureDefinition texture, double gamma, int width, Archive archive)
    {
        if (texture == null)
        {
            texture.loadPixels(gamma, width, archive);
        }

        // A missing group returns before pixels is replaced.
        if (!archive.tryLoadGroup(texture.fileId))
        {
            return false;
        }

        // Pixels is replaced with a zeroed array before the file load, so a failed load leaves a
        // blank texture rather than the old image.
        int count = width * width;
        texture.pixels = new int[count];
        ArchiveEntry entry = null;

        if (!KeyComparator.loadFile(archive, texture.fileId, -1989096190))
        {
            return false;
        }
        else
        {
            // Built from frame 0 of the SpriteLoader2 static fields and
            // ObjectDefinition.blocks[0], read only after loadFile returns true; its size field
            // becomes the source width the fill compares against width.
            ArchiveEntry sprite = new ArchiveEntry();
            sprite.width = SpriteLoader2.originX;
            sprite.height = SpriteLoader2.originY;
            sprite.offsetX = SpriteLoader2.frameX[0];
            sprite.offsetY = SpriteLoader2.frameY[0];
            sprite.size = SpriteLoader2.frameWidths[0];
            sprite.subHeight = SpriteLoader2.frameHeights[0];
            sprite.palette = SpriteLoader2.palette;
            sprite.indices = ObjectDefinition.blocks[0];
            Ticker.tick((byte) -120);
            entry = sprite;
        }

        // count is width*width, which the equal-size branch copies in full.
        return texture.fillPixelsFromEntry(gamma, width, entry, count);
    }

    void releasePixels()
    {
        this.pixels = null;
    }

    /**
     * Instance form of scrollTexture with the same row and within-row shifts and the same buffer
     * swap.
     */
    void scroll(int amount)
    {
        if (this.pixels == null)
        {
            return;
        }
        if (animationDirection < 1 || animationDirection > 4)
        {
            return;
        }

        // The scratch array is static, so the first scroll of any texture sizes it for all
        // textures.
        if (scratch == null || scratch.length < this.pixels.length)
        {
            scratch = new int[this.pixels.length];
        }

        int squareSize;

        if (this.pixels.length == 4096)
        {
            squareSize = 64;
        }
        else
        {
            squareSize = 128;
        }

        int textureSize = this.pixels.length;

        if (animationDirection == 1 || animationDirection == 2)
        {
            // A shift of squareSize per step moves one whole row, e.g. 128 * 1 * 2 = 256 moves two
            // rows of a 128 square.
            int scrollAmount = squareSize * amount * animationSpeed;
            int mask = textureSize - 1;

            if (animationDirection == 1)
            {
                scrollAmount = -scrollAmount;
            }

            for (int i = 0; i < textureSize; ++i)
            {
                scratch[i] = this.pixels[i + scrollAmount & mask];
            }
        }

        if (animationDirection == 3 || animationDirection == 4)
        {
            int scrollAmount = amount * animationSpeed;
            int mask = squareSize - 1;

            if (animationDirection == 3)
            {
                scrollAmount = -scrollAmount;
            }

            for (int i = 0; i < textureSize; i += squareSize)
            {
                for (int j = 0; j < squareSize; ++j)
                {
                    // Each row is copied separately, so pixels never move from one row to the
                    // next.
                    scratch[i + j] = this.pixels[i + (j + scrollAmount & mask)];
                }
            }
        }

        // swap buffers so the old pixels become the next scratch array
        int[] temp = this.pixels;
        this.pixels = scratch;
        scratch = temp;
    }

    /**
     * Fields are read in buffer order, so reordering these reads would misread every field after
     * the change.
     */
    TextureDefinition(Buffer2 buffer)
    {
        this.fileId = buffer.readUnsignedShort(480365804);
        this.spriteId = buffer.readUnsignedShort(1370589814);
        // The flag is true only when the read value is exactly 1.
        this.tiled = Buffer2.readVarIntLoop(buffer, (byte) -11) == 1;
        this.animationDirection = Buffer2.readVarIntLoop(buffer, (byte) 40);
        this.animationSpeed = Buffer2.readVarIntLoop(buffer, (byte) 50);
        this.pixels = null;
    }

    @Override
    public void setU(float u)
    {
        scrollU = u;
    }

    @Override
    public int getAnimationSpeed()
    {
        return this.animationSpeed;
    }

    /**
     * Same conversion as fillPixels, writing into this texture's pixels.
     */
    boolean fillPixelsAt(double gamma, int width, ArchiveEntry entry, int count)
    {
        entry.prepare();

        int[] palette = entry.palette;
        for (int i = 0; i < palette.length; ++i)
        {
            palette[i] = Camera.scaleColor(palette[i], gamma);
        }

        byte[] indices = entry.indices;

        if (entry.size == width)
        {
            for (int i = 0; i < count; ++i)
            {
                pixels[i] = palette[indices[i] & 255];
            }
        }
        else if (entry.size == 64 && width == 128)
        {
            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    pixels[index++] = palette[indices[(col >> 1) + ((row >> 1) << 6)] & 255];
                }
            }
        }
        else
        {
            if (entry.size != 128 || width != 64)
            {
                throw new RuntimeException();
            }

            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    pixels[index++] = palette[indices[(col << 1) + ((row << 1) << 7)] & 255];
                }
            }
        }

        return true;
    }

    void resetPixels()
    {
        this.pixels = null;
    }

    @Override
    public float getU()
    {
        return scrollU;
    }

    void discardPixels()
    {
        this.pixels = null;
    }

    /**
     * Called by both loaders after they allocate pixels; same size rules and in-place palette
     * scaling as fillPixels.
     */
    boolean fillPixelsFromEntry(double gamma, int width, ArchiveEntry entry, int count)
    {
        entry.prepare();

        int[] palette = entry.palette;
        for (int i = 0; i < palette.length; ++i)
        {
            palette[i] = Camera.scaleColor(palette[i], gamma);
        }

        byte[] indices = entry.indices;

        if (entry.size == width)
        {
            for (int i = 0; i < count; ++i)
            {
                pixels[i] = palette[indices[i] & 255];
            }
        }
        else if (entry.size == 64 && width == 128)
        {
            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    pixels[index++] = palette[indices[(col >> 1) + ((row >> 1) << 6)] & 255];
                }
            }
        }
        else
        {
            if (entry.size != 128 || width != 64)
            {
                throw new RuntimeException();
            }

            int index = 0;

            for (int row = 0; row < width; ++row)
            {
                for (int col = 0; col < width; ++col)
                {
                    pixels[index++] = palette[indices[(col << 1) + ((row << 1) << 7)] & 255];
                }
            }
        }

        return true;
    }

    /**
     * Instance form of loadTexture: false with pixels untouched when the group is missing, false
     * with a zeroed array when the file load fails.
     */
    boolean loadPixels(double gamma, int width, Archive archive)
    {
        if (!archive.tryLoadGroup(this.fileId))
        {
            return false;
        }

        int count = width * width;
        this.pixels = new int[count];
        ArchiveEntry entry = null;

        if (!KeyComparator.loadFile(archive, this.fileId, -1989096190))
        {
            return false;
        }
        else
        {
            ArchiveEntry sprite = new ArchiveEntry();
            sprite.width = SpriteLoader2.originX;
            sprite.height = SpriteLoader2.originY;
            sprite.offsetX = SpriteLoader2.frameX[0];
            sprite.offsetY = SpriteLoader2.frameY[0];
            sprite.size = SpriteLoader2.frameWidths[0];
            sprite.subHeight = SpriteLoader2.frameHeights[0];
            sprite.palette = SpriteLoader2.palette;
            sprite.indices = ObjectDefinition.blocks[0];
            Ticker.tick((byte) -120);
            entry = sprite;
        }

        // Returns the fill result, which is true unless the size check throws.
        return this.fillPixelsFromEntry(gamma, width, entry, count);
    }
}

package unnamed;

/**
 * The 3D rasteriser: the viewport (centre, zoom, clip bounds), the trigonometry tables and the
 * colour palette that models project and shade with, the per-face draw state, and the triangle
 * fills. Callers also name it Rasterizer.
 *
 * <p>Stand-in: the real rasteriser's triangle fills (Gouraud shading, texture mapping, depth
 * passes) are not part of this program. Every fill here draws the triangle as one flat colour
 * into the target set by {@link #setRasterTarget}: shaded fills use the mean of the three corner
 * colours and textured fills the texture's average colour from the texture loader. With no target
 * set nothing is drawn.
 */
public final class Camera {
    /**
     * Sine of 2048ths of a turn, scaled by 65536; callers also name it SINE, sine, sineTable,
     * angleTable and cacheTable.
     */
    public static final int[] sinTable = new int[2048];
    /**
     * Cosine of 2048ths of a turn, scaled by 65536.
     */
    public static final int[] cosTable = new int[2048];
    public static final int[] SINE = sinTable;
    public static final int[] COSINE = cosTable;
    public static final int[] sine = sinTable;
    public static final int[] cosine = cosTable;
    public static final int[] sineTable = sinTable;
    public static final int[] cosineTable = cosTable;
    public static final int[] angleTable = sinTable;
    public static final int[] cacheTable = sinTable;
    /**
     * Unscaled float sine and cosine of 2048ths of a turn.
     */
    public static final float[] sinTableF = new float[2048];
    public static final float[] cosTableF = new float[2048];
    public static final float[] sineTableF = sinTableF;
    public static final float[] cosineTableF = cosTableF;
    public static final float[] FLOAT_SINE = sinTableF;
    public static final float[] FLOAT_COSINE = cosTableF;
    /**
     * 65536 / i for i in 1..511 (entry 0 is 0), the reciprocals the near-plane clip uses.
     */
    public static final int[] clipRatioTable = new int[512];
    /**
     * Packed HSL (6 bits hue, 3 bits saturation, 7 bits lightness) to RGB, for the current
     * brightness.
     */
    public static final int[] colorPalette = new int[65536];

    /**
     * Per-face draw state that the model code sets before each fill; callers reach the one
     * object under several names.
     */
    public static final RenderState renderer = new RenderState();
    public static final RenderState rasterState = renderer;
    public static final RenderState context = renderer;
    public static final RenderState cameraState = renderer;
    public static final RenderState settings = renderer;
    public static final RenderState config = renderer;
    public static final RenderState rasterizer = renderer;

    static int centerX;
    static int centerY;
    static int zoom = 512;
    static int clipWidth;
    static int clipHeight;
    /** Left and top edges of the clip in the target (0 unless setViewportBox moved them). */
    static int clipLeft;
    static int clipTop;
    static int[] pixels;
    static int targetWidth;
    static int targetHeight;
    static double brightness = 0.7;
    /**
     * True when depth passes (separate colour and depth writes) are used; the stand-in has none.
     */
    static boolean depthPasses;

    static {
        for (int i = 0; i < 2048; i++) {
            double angle = i * 0.0030679615;
            sinTableF[i] = (float) Math.sin(angle);
            cosTableF[i] = (float) Math.cos(angle);
            sinTable[i] = (int) (65536.0 * Math.sin(angle));
            cosTable[i] = (int) (65536.0 * Math.cos(angle));
        }
        for (int i = 1; i < 512; i++) {
            clipRatioTable[i] = 65536 / i;
        }
        buildPalette(brightness);
    }

    private Camera() {
    }

    /**
     * The state the model code sets for each face before it calls a fill.
     */
    public static final class RenderState {
        /**
         * Which pass is drawn: 0 the opaque faces, 1 the faces with alpha. Callers also read it as
         * lightMode, renderPass, transparencyPass and mode.
         */
        public int lightMode;
        public int renderPass;
        public int transparencyPass;
        public int mode;
        /**
         * Alpha of the face being drawn, 0 for opaque.
         */
        public int alpha;
        /**
         * True when the face crosses the viewport edge, so fills must clip each span.
         */
        public boolean clipped;
        public boolean clipEdges;
        public boolean clipFlag;
        /**
         * Colour and depth write masks of a depth pass; -1 writes everything.
         */
        public int colorMask = -1;
        public int depthMask = -1;
        public int depthPass = -1;
        public int cullPass = -1;
        public int shadeA = -1;
        public int shadeB = -1;
        public int faceFilter = -1;
        public int layerFilter = -1;
        /**
         * The colour override (hue, saturation, lightness, amount) applied to the model being
         * drawn, active while a model with an override draws.
         */
        public final Orientation orientation = new Orientation();
        public final Orientation overrides = orientation;
        public final Orientation overrideStack = orientation;
        /**
         * Supplies textures for the textured fills.
         */
        public TileSource textureLoader;
    }

    /**
     * Sets the pixel buffer the fills draw into.
     */
    public static void setRasterTarget(int[] target, int width, int height) {
        pixels = target;
        targetWidth = width;
        targetHeight = height;
        clipWidth = width;
        clipHeight = height;
        clipLeft = 0;
        clipTop = 0;
    }

    /**
     * Sets the viewport: its size, the screen centre models project around, and the zoom.
     */
    public static void setViewport(int width, int height, int viewZoom) {
        clipWidth = width;
        clipHeight = height;
        clipLeft = 0;
        clipTop = 0;
        centerX = width / 2;
        centerY = height / 2;
        zoom = viewZoom;
    }

    /**
     * Sets a viewport inside the target (an interface model's box): the clip left..right by
     * top..bottom (right and bottom exclusive) and the screen point models project around; the
     * zoom stays.
     */
    public static void setViewportBox(int left, int top, int right, int bottom, int centreX, int centreY) {
        clipLeft = left;
        clipTop = top;
        clipWidth = right;
        clipHeight = bottom;
        centerX = centreX;
        centerY = centreY;
    }

    public static int getZoom() {
        return zoom;
    }

    public static int zoom() {
        return zoom;
    }

    public static int getScale() {
        return zoom;
    }

    public static int getHorizontalZoom() {
        return zoom;
    }

    public static int getCenterX() {
        return centerX;
    }

    public static int getCenterY() {
        return centerY;
    }

    public static int centerX() {
        return centerX;
    }

    public static int centerY() {
        return centerY;
    }

    public static int getViewX() {
        return centerX;
    }

    public static int getViewY() {
        return centerY;
    }

    public static int getViewZ() {
        return zoom;
    }

    public static int getCameraX() {
        return centerX;
    }

    public static int getCameraY() {
        return centerY;
    }

    public static int getCameraZ() {
        return zoom;
    }

    public static int getOffsetX() {
        return centerX;
    }

    public static int getOffsetY() {
        return centerY;
    }

    public static int getViewportX() {
        return centerX;
    }

    public static int getViewportY() {
        return centerY;
    }

    /**
     * Viewport width: projected x beyond it is off screen.
     */
    public static int getWidth() {
        return clipWidth;
    }

    public static int getViewSize() {
        return clipWidth;
    }

    public static int getViewportSize() {
        return clipWidth;
    }

    public static int getClipMaxX() {
        return clipWidth;
    }

    public static int viewportLimit() {
        return clipWidth;
    }

    /**
     * Clip bounds relative to the centre: left and top are negative.
     */
    public static int getClipLeft() {
        return clipLeft - centerX;
    }

    public static int getClipRight() {
        return clipWidth - centerX;
    }

    public static int getClipTop() {
        return clipTop - centerY;
    }

    public static int getClipBottom() {
        return clipHeight - centerY;
    }

    public static int clipMinX() {
        return clipLeft - centerX;
    }

    public static int clipMaxX() {
        return clipWidth - centerX;
    }

    public static int clipMinY() {
        return clipTop - centerY;
    }

    public static int clipMaxY() {
        return clipHeight - centerY;
    }

    public static boolean isReady() {
        return depthPasses;
    }

    public static boolean isAccelerated() {
        return depthPasses;
    }

    public static boolean passesEnabled() {
        return depthPasses;
    }

    /**
     * Rebuilds the palette for a brightness (0.6 brightest to 1.0 darkest, as a gamma exponent).
     */
    public static void setBrightness(double value) {
        brightness = value;
        buildPalette(value);
    }

    /** The brightness the palette was last built for. */
    public static double getBrightness() {
        return brightness;
    }

    /**
     * An RGB colour with each channel raised to the gamma, the same curve as the palette.
     */
    public static int scaleColor(int rgb, double gamma) {
        double red = (double) (rgb >> 16) / 256.0;
        double green = (double) (rgb >> 8 & 255) / 256.0;
        double blue = (double) (rgb & 255) / 256.0;
        int r = Math.min((int) (Math.pow(red, gamma) * 256.0), 255);
        int g = Math.min((int) (Math.pow(green, gamma) * 256.0), 255);
        int b = Math.min((int) (Math.pow(blue, gamma) * 256.0), 255);
        return (r << 16) + (g << 8) + b;
    }

    static void buildPalette(double gamma) {
        int index = 0;
        for (int h = 0; h < 512; h++) {
            double hue = (double) (h >> 3) / 64.0 + 0.0078125;
            double saturation = (double) (h & 7) / 8.0 + 0.0625;
            for (int l = 0; l < 128; l++) {
                double lightness = (double) l / 128.0;
                double red = lightness;
                double green = lightness;
                double blue = lightness;
                if (saturation != 0.0) {
                    double q = lightness < 0.5 ? lightness * (1.0 + saturation)
                            : lightness + saturation - lightness * saturation;
                    double p = 2.0 * lightness - q;
                    red = hueToChannel(p, q, hue + 1.0 / 3.0);
                    green = hueToChannel(p, q, hue);
                    blue = hueToChannel(p, q, hue - 1.0 / 3.0);
                }
                int r = (int) (Math.pow(red, gamma) * 256.0);
                int g = (int) (Math.pow(green, gamma) * 256.0);
                int b = (int) (Math.pow(blue, gamma) * 256.0);
                int rgb = (Math.min(r, 255) << 16) + (Math.min(g, 255) << 8) + Math.min(b, 255);
                colorPalette[index++] = rgb == 0 ? 1 : rgb;
            }
        }
    }

    private static double hueToChannel(double p, double q, double t) {
        if (t < 0.0) {
            t += 1.0;
        }
        if (t > 1.0) {
            t -= 1.0;
        }
        if (6.0 * t < 1.0) {
            return p + (q - p) * 6.0 * t;
        }
        if (2.0 * t < 1.0) {
            return q;
        }
        if (3.0 * t < 2.0) {
            return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
        }
        return p;
    }

    /**
     * Fills the triangle (xA,yA) (xB,yB) (xC,yC) with one RGB colour, blending by the face alpha,
     * clipped to the target.
     */
    static void fill(float fyA, float fyB, float fyC, float fxA, float fxB, float fxC, int rgb) {
        if (pixels == null) {
            return;
        }
        int yA = (int) fyA;
        int yB = (int) fyB;
        int yC = (int) fyC;
        int xA = (int) fxA;
        int xB = (int) fxB;
        int xC = (int) fxC;
        int minY = Math.max(clipTop, Math.min(yA, Math.min(yB, yC)));
        int maxY = Math.min(Math.min(targetHeight, clipHeight) - 1, Math.max(yA, Math.max(yB, yC)));
        int alpha = renderer.alpha & 0xff;
        int maxX = Math.min(targetWidth, clipWidth) - 1;
        for (int y = minY; y <= maxY; y++) {
            int left = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int[][] edges = {{xA, yA, xB, yB}, {xB, yB, xC, yC}, {xC, yC, xA, yA}};
            for (int[] e : edges) {
                int y0 = e[1];
                int y1 = e[3];
                if (y0 == y1 || y < Math.min(y0, y1) || y > Math.max(y0, y1)) {
                    continue;
                }
                int x = e[0] + (e[2] - e[0]) * (y - y0) / (y1 - y0);
                left = Math.min(left, x);
                right = Math.max(right, x);
            }
            if (left > right) {
                continue;
            }
            left = Math.max(clipLeft, left);
            right = Math.min(maxX, right);
            int row = y * targetWidth;
            for (int x = left; x <= right; x++) {
                if (alpha == 0) {
                    pixels[row + x] = rgb;
                } else {
                    int under = pixels[row + x];
                    int keep = alpha;
                    int take = 256 - alpha;
                    pixels[row + x] = ((rgb & 0xff00ff) * take + (under & 0xff00ff) * keep & 0xff00ff00)
                            + ((rgb & 0xff00) * take + (under & 0xff00) * keep & 0xff0000) >> 8;
                }
            }
        }
    }

    private static int mean(int a, int b, int c) {
        int r = ((a >> 16 & 0xff) + (b >> 16 & 0xff) + (c >> 16 & 0xff)) / 3;
        int g = ((a >> 8 & 0xff) + (b >> 8 & 0xff) + (c >> 8 & 0xff)) / 3;
        int bl = ((a & 0xff) + (b & 0xff) + (c & 0xff)) / 3;
        return r << 16 | g << 8 | bl;
    }

    /** The mean colour of the texels that are not transparent (0), black when all are. */
    private static int mean(int[] texels) {
        long r = 0;
        long g = 0;
        long b = 0;
        int count = 0;
        for (int texel : texels) {
            if (texel != 0) {
                r += texel >> 16 & 0xff;
                g += texel >> 8 & 0xff;
                b += texel & 0xff;
                count++;
            }
        }
        return count == 0 ? 0 : (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
    }

    private static int shade(int hsl) {
        return colorPalette[hsl & 0xffff];
    }

    /**
     * Flat fill with an RGB colour; depths are not used by the stand-in.
     */
    public static void drawFlatTriangle(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC, int rgb) {
        fill(yA, yB, yC, xA, xB, xC, rgb);
    }

    /** Depth test of one fragment: true when z lies nearer than the stored depth (smaller is nearer). */
    static boolean compareDepth(float storedDepth, float z) {
        return z < storedDepth;
    }

    /** The same depth test under the name the span code uses. */
    static boolean interpolate(float storedDepth, float z) {
        return compareDepth(storedDepth, z);
    }

    /**
     * The colours of the depth passes of a rasteriser instance, by pass (RenderUtils.blitPixels
     * plots a pass's colour).
     */
    int[] buffers = new int[4];

    /** Instance form of plotPixel. */
    void blendPixels(int[] target, float[] depths, int index, int color, float z, boolean passed) {
        plotPixel(target, depths, index, color, z, passed);
    }

    /**
     * Fills the span startX..endX (end exclusive) of the row starting at rowOffset. The stand-in
     * fills it with startColour alone; the end colour and the depth and shade values at both ends
     * are not used.
     */
    void drawGradient(int[] target, int rowOffset, int startX, int endX, int startColour, int endColour, float startZ,
            float endZ, float startShade, float endShade) {
        for (int x = Math.max(0, startX); x < endX && rowOffset + x < target.length; x++) {
            target[rowOffset + x] = startColour;
        }
    }

    /** Writes one fragment's colour and depth at index when it passed the depth test. */
    static void plotPixel(int[] target, float[] depths, int index, int color, float z, boolean passed) {
        if (passed) {
            target[index] = color;
            depths[index] = z;
        }
    }

    public static void drawFlatTriangleAlt(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC, int rgb) {
        fill(yA, yB, yC, xA, xB, xC, rgb);
    }

    public static void drawFlatFace(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC, int rgb) {
        fill(yA, yB, yC, xA, xB, xC, rgb);
    }

    public static void drawTexturedFlat(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC, int rgb) {
        fill(yA, yB, yC, xA, xB, xC, rgb);
    }

    public static void drawFlatTriangleTextured(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC, int rgb) {
        fill(yA, yB, yC, xA, xB, xC, rgb);
    }

    public static void drawGouraudFace(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC, int rgb) {
        fill(yA, yB, yC, xA, xB, xC, rgb);
    }

    public static void drawTexturedGouraud(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC, int rgb) {
        fill(yA, yB, yC, xA, xB, xC, rgb);
    }

    public static void fillFlatTriangle(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC, int rgb) {
        fill(yA, yB, yC, xA, xB, xC, rgb);
    }

    /**
     * Gouraud fill with three palette (HSL) colours; the stand-in fills with their mean.
     */
    public static void drawShadedTriangle(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC) {
        fill(yA, yB, yC, xA, xB, xC, mean(shade(hslA), shade(hslB), shade(hslC)));
    }

    public static void drawShadedTri(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC) {
        drawShadedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC);
    }

    public static void drawShadedTriangleAlt(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC) {
        drawShadedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC);
    }

    public static void drawShadedTriangleTextured(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC) {
        drawShadedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC);
    }

    public static void drawFlatTri(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC) {
        drawShadedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC);
    }

    public static void drawSmoothFace(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC) {
        drawShadedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC);
    }

    public static void drawTexturedGouraud(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC) {
        drawShadedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC);
    }

    public static void fillShadedTriangle(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC) {
        drawShadedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC);
    }

    /**
     * Texture-mapped fill: corners, depths, corner lightness, the texture plane's three points in
     * view space and the texture id. The stand-in maps no texels: it fills with the mean colour of
     * the texels the texture loader hands out (which loads the texture and marks it used, so that
     * it scrolls), with the texture's average colour when its texels are not to be had, or with
     * the mean corner shade when no texture loader is set.
     */
    public static void drawTexturedTriangle(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC, int tx0, int tx1, int tx2, int ty0, int ty1, int ty2, int tz0, int tz1,
            int tz2, int textureId) {
        int rgb;
        int[] texels = renderer.textureLoader == null ? null : renderer.textureLoader.getRange(textureId, -386542318);
        if (texels != null) {
            rgb = mean(texels);
        } else if (renderer.textureLoader != null) {
            rgb = shade(renderer.textureLoader.getTileOrDefault(textureId) & 0xff80 | hslA & 0x7f);
        } else {
            rgb = mean(shade(hslA), shade(hslB), shade(hslC));
        }
        fill(yA, yB, yC, xA, xB, xC, rgb);
    }

    public static void drawTexturedTri(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC, int tx0, int tx1, int tx2, int ty0, int ty1, int ty2, int tz0, int tz1,
            int tz2, int textureId) {
        drawTexturedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC, tx0, tx1, tx2, ty0, ty1, ty2, tz0, tz1, tz2, textureId);
    }

    public static void drawTexturedFace(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC, int tx0, int tx1, int tx2, int ty0, int ty1, int ty2, int tz0, int tz1,
            int tz2, int textureId) {
        drawTexturedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC, tx0, tx1, tx2, ty0, ty1, ty2, tz0, tz1, tz2, textureId);
    }

    public static void drawMappedTriangle(float yA, float yB, float yC, float xA, float xB, float xC, float zA, float zB, float zC,
            int hslA, int hslB, int hslC, int tx0, int tx1, int tx2, int ty0, int ty1, int ty2, int tz0, int tz1,
            int tz2, int textureId) {
        drawTexturedTriangle(yA, yB, yC, xA, xB, xC, zA, zB, zC, hslA, hslB, hslC, tx0, tx1, tx2, ty0, ty1, ty2, tz0, tz1, tz2, textureId);
    }
}

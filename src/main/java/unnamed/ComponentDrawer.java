package unnamed;

/**
 * Interface drawing and chat statics: the drawing of a component by its type, the minimap
 * component's screen position, the chat type whose messages carry a channel byte, and two tables
 * of the scene build.
 */
public class ComponentDrawer {

    /**
     * The chat type whose messages carry the channel index as an extra byte (the clan channel).
     */
    static final ComponentDrawer selectedMode = new ComponentDrawer(3);

    /**
     * Same as selectedMode.
     */
    static final ComponentDrawer instance = selectedMode;

    /**
     * Light values per tile corner of the scene being built.
     */
    static int[][] lightMap;

    /**
     * Scratch table of the scene build, dropped when the build ends.
     */
    static int[][] cache;

    /** The sprites and the lit models that components showed, by id, made once. */
    static final java.util.HashMap<Integer, Sprite2> sprites = new java.util.HashMap<>();

    static final java.util.HashMap<Integer, ModelData2> models = new java.util.HashMap<>();

    /**
     * The minimap component and its screen position, set every frame the minimap is laid out.
     */
    static Component2 areaComponent;

    static int areaX;

    static int areaY;

    /**
     * Id of the chat type.
     */
    final int id;

    ComponentDrawer(int id) {
        this.id = id;
    }

    int getId(int guard) {
        return id;
    }

    /**
     * Same as getId.
     */
    int getMode(int guard) {
        return id;
    }

    /**
     * Draws a component with its top left at (x, y) into the Sprite2 draw target, within the
     * target's clip, by its type: 3 a rectangle filled in its colour; 4 its text in its font and
     * colour, wrapped to its width and placed in its box by its alignment; 5 its sprite (group
     * spriteId of the sprite archive, or the host's replacement), the sprite's frame at the top
     * left; 6 its model (model modelId, lit), drawn around the box's centre and clipped to the box;
     * 8 its text in a box at its top left, while the hover count is full for it
     * (LinkSlot.isCurrentFull). A static layer (type 0) taller than its box gets its scrollbar
     * right of the box. The other types draw nothing of their own.
     */
    static void drawComponent(Component2 component, int x, int y, int guard) {
        int type = component.type * 1404198381;
        int width = component.width * -1223437005;
        int height = component.height * 124430729;
        int colour = component.fillColor * -377192225 & 0xffffff;
        if (type == 3) {
            RasterBounds.fillRect(x, y, width, height, colour);
        } else if (type == 4) {
            FontMetrics font = FontMetrics.byId(component.fontId);
            String text = component.textValue != null ? component.textValue : component.text;
            if (font != null && font.font != null && text != null) {
                font.font.drawLines(FontMetrics.stripTags(text), x, y, width, height, colour, 0, component.textXAlignment, component.textYAlignment, 0);
            }
        } else if (type == 5) {
            Sprite2 sprite = sprite(component.spriteId);
            if (sprite != null) {
                sprite.drawAt(x, y);
            }
        } else if (type == 6) {
            drawModel(component, x, y, width, height);
        } else if (type == 8 && ComponentUtils.controller != null
                && ComponentUtils.controller.hoverTracker.isCurrentFull(component, (byte) 120)) {
            drawTooltip(component, x, y, colour);
        } else if (type == 0 && !component.dynamic && component.scrollHeight * 235919357 > height) {
            drawScrollbar(x + width, y, height, component.scrollHeight * 235919357, component.scrollY * 9463393);
        }
    }

    /** A type-8 component's text on one line, in a pale box with a black edge. */
    static void drawTooltip(Component2 component, int x, int y, int colour) {
        FontMetrics font = FontMetrics.byId(component.fontId);
        if (font == null || font.font == null || component.text == null) {
            return;
        }
        String text = FontMetrics.stripTags(component.text);
        int width = font.font.stringWidth(text) + 6;
        int height = font.font.lineHeight + 4;
        RasterBounds.fillRect(x, y, width, height, 0);
        RasterBounds.fillRect(x + 1, y + 1, width - 2, height - 2, 0xffffa0);
        font.font.drawLines(text, x + 3, y + 2, width, height, colour, 0, 0, 0, 0);
    }

    /**
     * The scrollbar WidgetManager.updateScrollbar works: 16 wide at (x, y), height high, an arrow
     * square at each end and between them the thumb, the visible share of the track (at least 8)
     * placed by scroll within the content height.
     */
    static void drawScrollbar(int x, int y, int height, int content, int scroll) {
        int track = height - 32;
        int thumb = Math.max(8, height * track / content);
        int top = y + 16 + scroll * (track - thumb) / (content - height);
        RasterBounds.fillRect(x, y, 16, height, 0x23201b);
        RasterBounds.fillRect(x, y, 16, 16, 0x4d4233);
        RasterBounds.fillRect(x, y + height - 16, 16, 16, 0x4d4233);
        RasterBounds.fillRect(x, top, 16, thumb, 0x766654);
    }

    /**
     * The sprite of the sprite archive's group id (frame 0, decoded once), or the host's
     * replacement while it has one; null when there is none.
     */
    static Sprite2 sprite(int id) {
        if (id < 0 || ConstantState.spriteArchive == null) {
            return null;
        }
        if (client.spritePixelsCache.containsKey(id)) {
            return SpriteLoader.loadSprite(ConstantState.spriteArchive, id, 0, 0);
        }
        Sprite2 sprite = sprites.get(id);
        if (sprite == null) {
            sprite = SpriteLoader.loadSprite(ConstantState.spriteArchive, id, 0, 0);
            if (sprite != null) {
                sprites.put(id, sprite);
            }
        }
        return sprite;
    }

    /** The model of the model archive's group id, lit as the definitions light theirs, or null. */
    static ModelData2 model(int id) {
        if (id < 0 || Definition.modelArchive == null) {
            return null;
        }
        ModelData2 model = models.get(id);
        if (model == null) {
            ModelGeometry geometry = ModelGeometry.tryLoad(Definition.modelArchive, id, 0);
            if (geometry != null) {
                model = geometry.light(64, 768, -50, -10, -50);
                models.put(id, model);
            }
        }
        return model;
    }

    /**
     * Draws the component's model into its box: the box (within the draw target's clip) becomes
     * the rasteriser's viewport with its centre as the screen centre, and the model, turned by the
     * y angle, is placed with the middle of its height modelZoom ahead of an eye that looks down on
     * it by the x angle. The rasteriser's viewport is put back afterwards.
     */
    static void drawModel(Component2 component, int x, int y, int width, int height) {
        ModelData2 model = model(component.modelId);
        int left = Math.max(x, Sprite2.clipLeft);
        int top = Math.max(y, Sprite2.clipTop);
        int right = Math.min(x + width, Sprite2.clipRight);
        int bottom = Math.min(y + height, Sprite2.clipBottom);
        if (model == null || left >= right || top >= bottom) {
            return;
        }
        int[] pixels = Camera.pixels;
        int targetWidth = Camera.targetWidth;
        int targetHeight = Camera.targetHeight;
        int viewLeft = Camera.clipLeft;
        int viewTop = Camera.clipTop;
        int viewRight = Camera.clipWidth;
        int viewBottom = Camera.clipHeight;
        int centreX = Camera.centerX;
        int centreY = Camera.centerY;
        int pitch = component.modelAngleX & 2047;
        int zoom = component.modelZoom;
        Camera.setRasterTarget(Sprite2.targetPixels, Sprite2.targetWidth, Sprite2.targetHeight);
        Camera.setViewportBox(left, top, right, bottom, x + width / 2, y + height / 2);
        model.computeBoundsCylinder();
        int middle = (model.maxY - model.height * -1271205903) / 2;
        model.render(component.modelAngleY & 2047, pitch, 0, 0, (zoom * Camera.sinTable[pitch] >> 16) - middle, zoom * Camera.cosTable[pitch] >> 16, -1L);
        Camera.setRasterTarget(pixels, targetWidth, targetHeight);
        Camera.setViewportBox(viewLeft, viewTop, viewRight, viewBottom, centreX, centreY);
    }

    /**
     * Records where the minimap component stands this frame, for the minimap drawing and its
     * clicks.
     */
    static void drawArea(Component2 component, int x, int y, int guard) {
        areaComponent = component;
        areaX = x;
        areaY = y;
    }
}

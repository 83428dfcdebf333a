package unnamed;

/**
 * Holder of the minimap image (512 by 512, the scene drawn 4 pixels a tile) and of the map icons
 * found while drawing it: iconCount (read as iconCount * 169120639) sprites at tile iconXs/iconYs.
 */
public class MinimapState {
    static final int MAX_ICONS = 1000;

    static Sprite2 sprite = new Sprite2(512, 512);
    static int iconCount;
    static final Sprite2[] icons = new Sprite2[MAX_ICONS];
    static final int[] iconXs = new int[MAX_ICONS];
    static final int[] iconYs = new int[MAX_ICONS];
}

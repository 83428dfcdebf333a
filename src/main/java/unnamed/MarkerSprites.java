package unnamed;

/**
 * The minimap dot sprites (items, NPCs, players, friends, team mates, clan members), loaded with
 * the other interface sprites.
 */
public class MarkerSprites {
    public static Sprite2[] markerSprites;
}

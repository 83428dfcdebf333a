package unnamed;

/**
 * The minimap dot sprites, the frames of the sprite group "mapdots" (client.loadRenderData):
 * ground items, NPCs, players, friends-chat members, team mates, clan members and friends
 * (StateRecord.drawEntities picks a player's).
 */
public class MarkerSprites {
    public static Sprite2[] markerSprites;
}

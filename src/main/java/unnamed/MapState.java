package unnamed;

/**
 * Whether the world map is open (in use); the client closes it on reset.
 */
public class MapState {

    boolean active;

    MapState() {
    }

    void setActive(boolean active, int guard) {
        this.active = active;
    }
}

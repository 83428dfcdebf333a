package unnamed;

/**
 * A press on an interface component, queued for the menu: the action (0 pressed, 1 held), the
 * mouse position inside the component and the component. action is read as
 * {@code action * 250112973}, x as {@code x * 1034708409}, y as {@code y * -979830545}.
 *
 * Also holds a few statics of the client: the name rules of the social lists, the build stage
 * and the default script key.
 */
public class LightingCache extends LinkedNode2 {

    /** Name rules the chat and channel lists key names by. */
    static ClientContext2 tokenMode = ClientContext2.defaultContext;

    /** The client's build stage (33 release candidate, 34 work in progress); read as stage * 1327381097. */
    static int stage;

    int action;

    int x;

    int y;

    Component2 component;

    LightingCache(int action, int x, int y, Component2 component) {
        this.action = action * -1232439035;
        this.x = x * 1282543753;
        this.y = y * -890685937;
        this.component = component;
    }

    /**
     * The script key of a trigger id with no primary or secondary value: above both key ranges
     * (ClanSettingsImpl.packKey and IndexHash.hashKey).
     */
    static int defaultKey(int id, byte guard) {
        return id + (65535 << 8);
    }
}

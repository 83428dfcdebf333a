package unnamed;

/**
 * Whether the world-dependent option is on, and the option key that ClanSettingsImpl looks up in
 * the player's settings (ConfigHolder2.settings).
 */
public class WorldState {
    public static boolean enabled;
    public static int selection;
}

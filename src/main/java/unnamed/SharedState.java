package unnamed;

/**
 * Type of the never-used static ClanSettingsImpl.sharedState; it holds nothing.
 */
public class SharedState {
}

package unnamed;

/**
 * The client settings that script ops 31xx read and change.
 */
public class SettingsHolder {

    static ClientSettings settings = ClientSettings.current;
}

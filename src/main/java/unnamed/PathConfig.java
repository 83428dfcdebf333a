package unnamed;

/**
 * The name of the game the preference files are kept for (part of the legacy preference file
 * name, see StorageMode.openPreferences). It comes from the system property "client.game", and
 * is DefinitionLoader.variant when that is not set.
 */
public class PathConfig {

    public static PathConfig directory = new PathConfig();

    /** The game name. */
    public String path;

    PathConfig() {
        this.path = System.getProperty("client.game", DefinitionLoader.variant);
    }

    /**
     * Reads the game name again (the client resets its state).
     */
    public static void reset(int check) {
        directory = new PathConfig();
    }

    /**
     * Reads a string of at most maxLength characters: its length (a smart) and then its Cp1252
     * bytes.
     */
    public static String decodeString(Buffer2 buffer, int maxLength, int check) {
        int length = Buffer2.readUnsignedShortAltStatic(buffer);
        if (length > maxLength) {
            length = maxLength;
        }
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes, 0, length);
        return MapElementDefinition.decodeString(bytes, 0, length, -418050851);
    }
}

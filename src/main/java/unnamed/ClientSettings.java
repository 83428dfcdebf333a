package unnamed;

/**
 * The client's fixed texts (chat prefixes the player may type, friend and ignore notices, the
 * authenticator prompts, menu defaults) and, as an instance, one set of narrator settings: three
 * switches, a speech level and the message waiting to be spoken.
 */
public class ClientSettings {

    /*
     * Colour prefixes of a public chat line, in type-code order 0 to 12. The typePrefix and
     * WORLD_PREFIX names are the two spellings that the chat writers use.
     */
    static final String typePrefix0 = "yellow:";
    static final String typePrefix1 = "red:";
    static final String typePrefix2 = "green:";
    static final String typePrefix3 = "cyan:";
    static final String typePrefix4 = "purple:";
    static final String typePrefix5 = "white:";
    static final String typePrefix6 = "flash1:";
    static final String typePrefix7 = "flash2:";
    static final String typePrefix8 = "flash3:";
    static final String typePrefix9 = "glow1:";
    static final String typePrefix10 = "glow2:";
    static final String typePrefix11 = "glow3:";
    static final String typePrefix12 = "rainbow:";

    static final String WORLD_PREFIX_0 = typePrefix0;
    static final String WORLD_PREFIX_1 = typePrefix1;
    static final String WORLD_PREFIX_2 = typePrefix2;
    static final String WORLD_PREFIX_3 = typePrefix3;
    static final String WORLD_PREFIX_4 = typePrefix4;
    static final String WORLD_PREFIX_5 = typePrefix5;
    static final String WORLD_PREFIX_6 = typePrefix6;
    static final String WORLD_PREFIX_7 = typePrefix7;
    static final String WORLD_PREFIX_8 = typePrefix8;
    static final String WORLD_PREFIX_9 = typePrefix9;
    static final String WORLD_PREFIX_10 = typePrefix10;
    static final String WORLD_PREFIX_11 = typePrefix11;
    static final String WORLD_PREFIX_12 = typePrefix12;

    /**
     * Prefix of a colour pattern written as base-36 digits after it ("pattern" + digits + ':').
     */
    static final String customTypePrefix = "pattern";

    static final String BYTES_PREFIX = customTypePrefix;

    /*
     * Effect prefixes of a public chat line, effect codes 1 to 5.
     */
    static final String effectPrefix1 = "wave:";
    static final String effectPrefix2 = "wave2:";
    static final String effectPrefix3 = "shake:";
    static final String effectPrefix4 = "scroll:";
    static final String effectPrefix5 = "slide:";

    static final String FLAG_PREFIX_1 = effectPrefix1;
    static final String FLAG_PREFIX_2 = effectPrefix2;
    static final String FLAG_PREFIX_3 = effectPrefix3;
    static final String FLAG_PREFIX_4 = effectPrefix4;
    static final String FLAG_PREFIX_5 = effectPrefix5;

    /*
     * Friend and ignore list notices. A name goes before a suffix and between a prefix and its
     * suffix.
     */
    static final String loggedInSuffix = " has logged in.";
    static final String loggedOutSuffix = " has logged out.";
    static final String alreadyFriendSuffix = " is already on your friend list";
    static final String alreadyIgnoredSuffix = " is already on your ignore list";
    static final String removeFriendFirstPrefix = "Please remove ";
    static final String removeFriendFirstSuffix = " from your friend list first";
    static final String removeIgnoreFirstPrefix = "Please remove ";
    static final String removeIgnoreFirstSuffix = " from your ignore list first";
    static final String friendListFullMessage = "Your list is full. Remove someone to add another name.";
    static final String friendsErrorMessage = "Unable to update your friend list - please try again later.";
    static final String friendsFullErrorMessage = "Your friend list is full.";
    static final String ignoreErrorMessage = "Unable to update your ignore list - please try again later.";

    /*
     * The three lines the login screen shows for a rejected and an accepted authenticator code.
     */
    static final String invalidCodeText1 = "";
    static final String invalidCodeText2 = "Please enter your 6-digit";
    static final String invalidCodeText3 = "authenticator code.";
    static final String acceptedCodeText1 = "";
    static final String acceptedCodeText2 = "Connecting to server...";
    static final String acceptedCodeText3 = "";

    /**
     * The label of the menu's default row.
     */
    static final String defaultValue = "Cancel";

    /**
     * The verb of a target menu whose component names none.
     */
    static final String defaultTargetName = "Use";

    /**
     * The message shown when the sound settings cannot be loaded.
     */
    static final String instance = "Unable to load the sound settings.";

    /**
     * The build the cache directory is named after.
     */
    static final ClientSettings build = new ClientSettings("live");

    /**
     * The settings in force.
     */
    static ClientSettings current = build;

    /**
     * Name of this set (the build name for build).
     */
    String name;

    boolean primaryEnabled;

    boolean secondaryEnabled;

    boolean inverseEnabled;

    /**
     * Speech level, 0 to 100.
     */
    int level = 50;

    /**
     * The message waiting to be spoken; empty when there is none.
     */
    String message = "";

    ClientSettings(String name) {
        this.name = name;
    }

    boolean isPrimaryEnabled(byte guard) {
        return primaryEnabled;
    }

    void setPrimaryEnabled(boolean enabled, byte guard) {
        primaryEnabled = enabled;
    }

    boolean isSecondaryEnabled(int guard) {
        return secondaryEnabled;
    }

    static void setSecondaryEnabled(ClientSettings settings, boolean enabled, byte guard) {
        settings.secondaryEnabled = enabled;
    }

    boolean isInverseEnabled(short guard) {
        return inverseEnabled;
    }

    void setInverseEnabled(boolean enabled, byte guard) {
        inverseEnabled = enabled;
    }

    /**
     * The level is kept within 0 to 100.
     */
    void setLevel(int level, int guard) {
        this.level = Math.max(0, Math.min(100, level));
    }

    int getLevel(byte guard) {
        return level;
    }

    /**
     * A null message counts as empty.
     */
    void setMessage(String message, int guard) {
        this.message = message == null ? "" : message;
    }

    /**
     * The first frame of the sprite file that TerrainLoader.loadArchive decoded last, expanded
     * through its palette to true colour. The decoded tables are cleared afterwards.
     */
    static Sprite2 createSprite(int guard) {
        Sprite2 sprite = new Sprite2();
        sprite.originX = SpriteLoader2.originX * 1144730429;
        sprite.originY = SpriteLoader2.originY * 1459641139;
        sprite.offsetX = SpriteLoader2.frameX[0];
        sprite.offsetY = SpriteLoader2.frameY[0];
        sprite.width = SpriteLoader2.frameWidths[0];
        sprite.height = SpriteLoader2.frameHeights[0];
        int count = sprite.width * sprite.height;
        byte[] indices = ObjectDefinition.blocks[0];
        sprite.pixels = new int[count];
        for (int i = 0; i < count; ++i) {
            sprite.pixels[i] = SpriteLoader2.palette[indices[i] & 255];
        }
        Ticker.tick((byte) -65);
        return sprite;
    }

    /**
     * Same as createSprite.
     */
    static Sprite2 loadSprite(int guard) {
        return createSprite(guard);
    }
}

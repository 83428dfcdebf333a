package unnamed;

/**
 * Holds the custom channel handle EnumMode.hasCustomFlag tests; null until one is opened.
 */
public class ChannelHolder {

    public static Object handle;
}

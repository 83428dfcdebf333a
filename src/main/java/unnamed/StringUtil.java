package unnamed;

/**
 * Static helper reading a token's key.
 */
public class StringUtil implements Accessors
{
    public StringUtil()
    {
    }

    static final int DEFAULT_SIZE = 65;
    static final int RETRY_LIMIT = 6;

    /**
     * Returns the key of the given token.
     *
     * @param t the token
     * @return the token's key
     */
    public static String getName(Token t)
    {
        // a null token ends in a NullPointerException
        if (t == null)
        {
            t.getName();
        }

        return t.key;
    }
}

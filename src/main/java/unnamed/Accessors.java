package unnamed;

/**
 * Static helpers that read or write fields of other objects.
 */
public interface Accessors
{
    /**
     * Returns the buffer's word-wrap value multiplied by -1276181736.
     *
     * @param u the buffer to read from
     * @return the scaled word-wrap value
     */
    static int getStride(SceneTile u)
    {
        // The multiplication wraps on int overflow; no range check is applied.
        return -1276181736 * u.wordWrap;
    }

    /**
     * Looks up the definition's map scenes at the given position.
     *
     * @param an the definition holding the scenes
     * @param screenX the X coordinate
     * @param screenY the Y coordinate
     * @return the looked-up value
     */
    static int getSceneIndex(Definition an, int screenX, int screenY)
    {
        // For a non-null definition the lookup always passes the fixed byte -3.
        return an == null ? an.getMapSceneId() : CacheFiles.lookupValue(an.mapScenes, screenX, screenY, (byte) -3);
    }

    /**
     * Sets the output of the given buffered output.
     *
     * @param bz the buffered output
     * @param y the output to set
     */
    static void setHandler(BufferedOutput bz, ByteStream y)
    {
        if (bz == null)
        {
            bz.clearOutputRef();
        } else
        {
            // The field is assigned directly, replacing any previous output.
            bz.output = y;
        }
    }
}

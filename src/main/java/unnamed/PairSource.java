package unnamed;

/**
 * Something that counts pairs; PairRecord.getPairCount reads count * -1984447153.
 */
public class PairSource {
    public int count;
}

package unnamed;

/**
 * Optional extra data of a decoded model. The decoders create one where the format has an
 * attribute block and discard it, since no attribute is kept on the model. Also holds a few
 * statics the clan and scene code reach through this name.
 */
public class ModelAttributes {
    /**
     * The clan channel shown when no player channel is selected.
     */
    static ClanChannelModel activeChannel;
    /**
     * Per plane, x and y: the tile corner flags the scene renderer fills; cleared when a scene is
     * dropped.
     */
    static byte[][][] cornerFlags;

    public ModelAttributes() {
    }
}
